/*
 * Hosts the article detail screen and locks it to portrait. It puts a centred custom view and a
 * header background on the action bar. It then adds a DetailPagerFragment that receives the
 * launching intent's extras as its arguments. The Up button finishes the activity rather than
 * starting a parent.
 */
package com.pelrovo.sinchew;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NewsItemDetailActivity extends FragmentActivity {
	
	public static final String PREFS_NAME = "PrefsFile";
	TextView totalUp;
	TextView totalDown;
	ImageButton upVote;
	ImageButton downVote;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_newsitem_detail);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		RelativeLayout customView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.actionbar_custom, null);		
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		getActionBar().setCustomView(customView, params);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		
		
		Drawable d = getResources().getDrawable(R.drawable.header);
		getActionBar().setBackgroundDrawable(d);
		
		 // The fragment is added only on first creation. After recreation the fragment manager
		 // restores the existing one, and adding another would stack a duplicate in the container.
		 if (savedInstanceState == null) {
			    // During initial setup, plug in the details fragment.
			    Bundle bundle = this.getIntent().getExtras();
			    DetailPagerFragment fragment = new DetailPagerFragment();			
			    	fragment.setArguments(bundle);
			        getSupportFragmentManager().beginTransaction().add(R.id.newsitem_detail_container, fragment).commit();

			  }
		 
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		
		case android.R.id.home:
            // This is called when the Home (Up) button is pressed
            // in the Action Bar
            finish();
            // Returning true marks the Up press as handled, so it is not passed on.
            return true;
            
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
