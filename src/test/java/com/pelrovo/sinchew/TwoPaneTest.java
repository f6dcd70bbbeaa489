/*
 * Runs the list screen under a large landscape configuration, where the list and the detail pane
 * share one screen and the action bar is hidden. Before each test, feedFiles and listScreen from
 * ServerTestBase prepare the feed files and build the list activity. One test clicks a list row
 * and checks the detail pane, its current page and the font button. The other starts the server
 * and follows the tablet refresh button through its progress bars to the finishing toast.
 */
package com.pelrovo.sinchew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class TwoPaneTest extends ServerTestBase {

	NewsItemListActivity list;

	@Before
	public void twoPaneScreen() throws Exception {
		feedFiles();
		list = listScreen().get();
	}

	@Test
	public void rowClickFillsTheDetailPaneAndItsFontButtonSteps() throws Exception {
		assertFalse(list.getActionBar().isShowing());
		CustomAdapter nation = ListTest.page(0);
		ListView rows = ListPagerFragment.myAdapter.getFragment(0).getListView();
		// Clicks the second row (position 1, id 1) of the first page's list; the detail pager is
		// then expected to open at that same index.
		rows.performItemClick(ListTest.row(nation, 1), 1, 1);
		// The detail pager is set up after the click returns, so the test waits until both the
		// static pager and its adapter exist before checking them.
		waitUntil(() -> DetailPagerFragment.pager != null && DetailPagerFragment.pager.getAdapter() != null);

		assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.newsitem_detail_container)
				instanceof DetailPagerFragment);
		assertEquals(1, DetailPagerFragment.pager.getCurrentItem());
		View font = list.findViewById(R.id.font_size);
		assertEquals(View.VISIBLE, font.getVisibility());
		font.performClick();
		// One click on the font button is expected to store 132 under fontsize in PrefsFile; the 0
		// here is only the default for a missing key.
		assertEquals(132, list.getSharedPreferences("PrefsFile", 0).getInt("fontsize", 0));
	}

	@Test
	public void tabletRefreshButtonDownloadsAndComesBack() throws Exception {
		startServer(DATA);
		View refresh = list.findViewById(R.id.tablet_refresh_btn);
		refresh.performClick();
		// While the download runs, the button is hidden and both progress bars show; once the
		// finishing toast appears, the button is back and the horizontal bar is gone.
		assertEquals(View.GONE, refresh.getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.circleBar).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.horizBar).getVisibility());
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("更新完毕", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, refresh.getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.horizBar).getVisibility());
	}
}
