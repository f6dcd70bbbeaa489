/*
 * Checks the category list screen: the rows each page adapter builds from the feed files and like
 * list, the ad rows mixed in, row clicks, the navigation drawer, the Home button and hexToString.
 * Its static helpers page, row and image are shared with DetailTest and StartExample. They wait
 * for a page's data, build one row view and tell which drawable resource an ImageView shows.
 */
package com.pelrovo.sinchew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pelrovo.sinchew.dummy.NewsData;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListTest extends ServerTestBase {

	@Before
	public void files() throws Exception {
		feedFiles();
	}

	/**
	 * Polls until the fragment at that pager index exists and its adapter holds rows, since a page
	 * fills in only after its loader delivers data.
	 */
	static CustomAdapter page(int index) throws InterruptedException {
		waitUntil(() -> ListPagerFragment.myAdapter.getFragment(index) != null
				&& ListPagerFragment.myAdapter.getFragment(index).mListAdapter.getCount() > 0);
		return ListPagerFragment.myAdapter.getFragment(index).mListAdapter;
	}

	/**
	 * Builds a fresh row view, with no view to recycle and a throwaway ListView as parent.
	 */
	static View row(CustomAdapter adapter, int position) {
		return adapter.getView(position, null, new ListView(RuntimeEnvironment.getApplication()));
	}

	/**
	 * Returns the resource id Robolectric recorded for the drawable, so images can be compared
	 * with ids such as R.drawable.green_up.
	 */
	static int image(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pageShowsItsArticlesWithTheirLikeState() throws Exception {
		// as on a device: bytes that are no image decode to no bitmap
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		listScreen();
		CustomAdapter nation = page(0);
		View first = row(nation, 0);
		assertEquals("国会通过新预算案", ((TextView) first.findViewById(R.id.subject)).getText().toString());
		assertEquals("2026-12-01 08:10", ((TextView) first.findViewById(R.id.cdate)).getText().toString());
		// Row 0 is 1001, with 5 up and status promote, so the up thumb is green and the down thumb
		// grey; row 1 is 1002, with status demote, the reverse.
		assertEquals("5", ((TextView) first.findViewById(R.id.upvote)).getText().toString());
		assertEquals(R.drawable.green_up, image(first, R.id.list_thumbup));
		assertEquals(R.drawable.thumb_grey_down, image(first, R.id.list_thumbdown));
		assertEquals(View.VISIBLE, first.findViewById(R.id.photo).getVisibility());
		View second = row(nation, 1);
		assertEquals(R.drawable.thumb_grey_up, image(second, R.id.list_thumbup));
		assertEquals(R.drawable.green_down, image(second, R.id.list_thumbdown));
		// Position 3 is an ad row, not an article.
		assertTrue(row(nation, 3) instanceof AdView);
		// a recycled row keeps no votes of its earlier article (1003 is not in the like list)
		View recycled = nation.getView(2, first, new ListView(RuntimeEnvironment.getApplication()));
		assertEquals("", ((TextView) recycled.findViewById(R.id.upvote)).getText().toString());
		assertEquals(R.drawable.thumb_grey_up, image(recycled, R.id.list_thumbup));

		ListPagerFragment.pager.setCurrentItem(1);
		// Row 1 of the second page must hide its photo view, unlike row 0 of the first page.
		View broken = row(page(1), 1);
		assertEquals("国际航线恢复", ((TextView) broken.findViewById(R.id.subject)).getText().toString());
		assertEquals(View.GONE, broken.findViewById(R.id.photo).getVisibility());
	}

	/**
	 * Builds an adapter with no context over the given number of articles, with ids 0 to n-1,
	 * which is enough for counting and getItem.
	 */
	private static CustomAdapter adapterOf(int articles) {
		List<NewsData> list = new ArrayList<NewsData>();
		for (int i = 0; i < articles; i++)
			list.add(new NewsData(Integer.toString(i), "s" + i, "", "", "", "", "n" + i, ""));
		CustomAdapter adapter = new CustomAdapter(null);
		adapter.setData(list);
		return adapter;
	}

	/** Every article is listed once, in order, with ad rows at 3 and (when reached) 9. */
	@Test
	public void adapterListsEveryArticleOnceAroundTheAds() {
		CustomAdapter two = adapterOf(2);
		// Two articles stay below the first ad slot, so no ad row is added.
		assertEquals(2, two.getCount());
		assertEquals("1", ((NewsData) two.getItem(1)).getId());

		CustomAdapter five = adapterOf(5);
		// With five articles, one ad at position 3 gives 6 rows, and articles 3 and 4 shift to
		// positions 4 and 5.
		assertEquals(6, five.getCount());
		// Ad rows return null from getItem and are disabled, which lets the list's click handler
		// treat every enabled row as an article.
		assertNull(five.getItem(3));
		assertFalse(five.isEnabled(3));
		assertEquals("3", ((NewsData) five.getItem(4)).getId());
		assertEquals("4", ((NewsData) five.getItem(5)).getId());

		CustomAdapter ten = adapterOf(10);
		// With ten articles, ads at 3 and 9 give 12 rows: positions 0-2 hold articles 0-2, 4-8
		// hold 3-7, and 10-11 hold 8-9.
		assertEquals(12, ten.getCount());
		List<String> ids = new ArrayList<String>();
		for (int position = 0; position < ten.getCount(); position++) {
			if (ten.isEnabled(position))
				ids.add(((NewsData) ten.getItem(position)).getId());
			else
				assertTrue(position == 3 || position == 9);
		}
		assertEquals(List.of("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"), ids);
	}

	@Test
	public void rowClickOpensThatArticle() throws Exception {
		NewsItemListActivity activity = listScreen().get();
		CustomAdapter nation = page(0);
		ListView list = ListPagerFragment.myAdapter.getFragment(0).getListView();
		list.performItemClick(row(nation, 5), 5, 5);
		// Position 5 is article 4 because of the ad at 3, and the started intent carries that id
		// as item_id.
		assertEquals("4", shadowOf(activity).getNextStartedActivity().getStringExtra("item_id"));
	}

	/**
	 * Searches the view tree depth first for the ListView whose adapter is the activity's static
	 * drawer adapter, returning the first match or null.
	 */
	private static ListView drawerList(View view) {
		if (view instanceof ListView && ((ListView) view).getAdapter() == NewsItemListActivity.mAdapter)
			return (ListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = drawerList(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Builds the row view for that position and clicks it through the drawer ListView, so the
	 * activity's item listener runs.
	 */
	private static void clickDrawerRow(NewsItemListActivity activity, int position) {
		ListView drawer = drawerList(activity.getWindow().getDecorView());
		View row = NewsItemListActivity.mAdapter.getView(position, null, drawer);
		drawer.performItemClick(row, position, position);
	}

	@Test
	public void drawerSwitchesPagesAndOpensAbout() throws Exception {
		ActivityController<NewsItemListActivity> controller = listScreen();
		NewsItemListActivity activity = controller.get();
		// There are three drawer rows: row 1 moves the pager to page 1, and row 2 opens the About
		// screen.
		assertEquals(3, NewsItemListActivity.mAdapter.getCount());

		clickDrawerRow(activity, 1);
		assertEquals(1, ListPagerFragment.pager.getCurrentItem());

		ListPagerFragment.pager.setCurrentItem(0);
		android.os.Bundle state = new android.os.Bundle();
		controller.saveInstanceState(state);
		// Saved state records the page shown, 0 after the pager moved back, under this key.
		assertEquals(0, state.getInt("net.simonvt.menudrawer.samples.ContentSample.activePosition"));

		clickDrawerRow(activity, 2);
		assertEquals(AboutActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeTogglesTheDrawerThatBackCloses() throws Exception {
		NewsItemListActivity activity = listScreen().get();
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void thirteenHomeTapsShowTheDeveloperLine() throws Exception {
		NewsItemListActivity activity = listScreen().get();
		// The expected text comes from the same hexToString the activity uses, so the test does
		// not depend on the resource's content.
		String line = NewsItemListActivity.hexToString(activity.getString(R.string.developer));
		for (int tap = 0; tap < 12; tap++)
			activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		// Twelve taps show nothing; the thirteenth shows the line.
		assertFalse(ShadowToast.showedToast(line));
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(ShadowToast.showedToast(line));
	}

	@Test
	public void hexToStringReadsPairsAndDropsATrailingDigit() {
		// Each pair of hex digits is one character: 48, 69 and 21 give H, i and !. With an odd
		// count the lone last digit is ignored, so 41424 reads as 41 42 and gives AB.
		assertEquals("Hi!", NewsItemListActivity.hexToString("486921"));
		assertEquals("AB", NewsItemListActivity.hexToString("41424"));
	}
}
