/*
 * Shows the about screen with a custom header inflated into the action bar, and closes itself when
 * the action bar's up button is pressed.
 */
package com.pelrovo.sinchew;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.RelativeLayout;

public class AboutActivity extends Activity {
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.about);

	//setting up actionbar custom layout.
    RelativeLayout customNav = (RelativeLayout)LayoutInflater.from(this).inflate(
			R.layout.actionbar_custom, null);
    // Both dimensions wrap the custom view's content, and Gravity.CENTER places it in the middle
    // of the action bar.
    ActionBar.LayoutParams lp1 = new ActionBar.LayoutParams(
			ActionBar.LayoutParams.WRAP_CONTENT,
			ActionBar.LayoutParams.WRAP_CONTENT,
			Gravity.CENTER);
	this.getActionBar().setCustomView(customNav, lp1);

	// enabled the actionbar back button.
	getActionBar().setDisplayHomeAsUpEnabled(true);
	getActionBar().setDisplayShowTitleEnabled(false);
	Drawable drawBack = this.getResources().getDrawable(R.drawable.header);
	getActionBar().setBackgroundDrawable(drawBack);
  }

  @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch(item.getItemId()){
		// The home id is sent by the up button enabled in onCreate; finishing returns to whatever
		// activity lies beneath this one instead of starting a new one.
		case android.R.id.home:	
			this.finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
}
