/*
 * Starts the local server and lets SplashActivity download the categories and finish. It builds
 * the list screen from the intent the splash recorded and waits for the first download's toast.
 * Then it prints the toast, each drawer title and each row of the first page, printing ads as
 * [ad]. It asserts nothing, since its output is for a person to read.
 */
package com.pelrovo.sinchew;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as a user would here: the news-server stand-in, then the launcher, the first
 * download, and what the list screen shows. README: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends ServerTestBase {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void run() throws Exception {
		startServer(DATA);
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// The splash finishes once its category task ends, on success or failure.
		waitUntil(splash::isFinishing);
		Intent list = shadowOf(splash).getNextStartedActivity();
		// Robolectric only records the started intent, so the list activity is built from it here.
		Robolectric.buildActivity(NewsItemListActivity.class, list).setup();
		waitUntil(() -> ShadowToast.getLatestToast() != null);

		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < NewsItemListActivity.mAdapter.getCount(); i++)
			System.out.println("drawer " + i + ": "
					+ text(NewsItemListActivity.mAdapter.getView(i, null, null), R.id.menuTitle));
		CustomAdapter page = ListTest.page(0);
		for (int i = 0; i < page.getCount(); i++) {
			View row = ListTest.row(page, i);
			System.out.println("row " + i + ": " + (row instanceof AdView ? "[ad]"
					: text(row, R.id.subject) + "  " + text(row, R.id.cdate)
					+ "  up " + text(row, R.id.upvote) + " down " + text(row, R.id.downvote)));
		}
	}
}
