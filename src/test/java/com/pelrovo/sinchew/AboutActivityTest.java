/*
 * Checks that selecting the Up item on the About screen is reported as handled and finishes the
 * activity.
 */
package com.pelrovo.sinchew;

import static org.junit.Assert.assertTrue;

import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void upClosesAbout() {
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		// android.R.id.home is the id the action bar gives its Up button.
		MenuItem up = new RoboMenuItem(android.R.id.home);
		assertTrue(about.onOptionsItemSelected(up));
		assertTrue(about.isFinishing());
	}
}
