/*
 * Exercises the article detail screen under Robolectric, starting every test from the feed files
 * and like list written by feedFiles. Several tests open the list screen, click the first row and
 * build the detail activity from the Intent the list records instead of launching. Votes reach a
 * local NewsServer only when a test starts one; otherwise they fail as network errors. Pages are
 * read through the static DetailPagerFragment.pager.
 */
package com.pelrovo.sinchew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovo.sinchew.dummy.LikeData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends ServerTestBase {

	NewsItemListActivity list;
	/**
	 * Set by openFirstArticle; the controller is kept so a test can drive the lifecycle, as the
	 * no-server test does when it destroys the screen mid-vote.
	 */
	ActivityController<NewsItemDetailActivity> detailScreen;
	NewsItemDetailActivity detail;

	/**
	 * Runs before every test, so each starts from the same three files with no reload pending.
	 */
	@Before
	public void files() throws Exception {
		feedFiles();
	}

	/** Clicks the list row of the first article (nid 1001) and opens its detail screen. */
	private void openFirstArticle() throws Exception {
		list = listScreen().get();
		CustomAdapter nation = ListTest.page(0);
		// performItemClick on the real ListView goes through the fragment's onListItemClick, which
		// passes the article id to the host activity. The test then reads the Intent that activity
		// started.
		ListView rows = ListPagerFragment.myAdapter.getFragment(0).getListView();
		rows.performItemClick(ListTest.row(nation, 0), 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		detailScreen = Robolectric.buildActivity(NewsItemDetailActivity.class, intent).setup();
		detail = detailScreen.get();
		// Lookups on the pager are only meaningful once its adapter is set, so the test waits for
		// that before reading any view.
		waitUntil(() -> DetailPagerFragment.pager.getAdapter() != null);
	}

	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	/**
	 * Picks the page the pager shows: the child whose left edge equals the pager's horizontal
	 * scroll offset, falling back to the first child. Example: with pages 480 pixels apart and
	 * scrollX 960, the child at left 960 is chosen.
	 */
	private WebView shownPage() {
		View page = DetailPagerFragment.pager.getChildAt(0);
		for (int i = 0; i < DetailPagerFragment.pager.getChildCount(); i++)
			if (DetailPagerFragment.pager.getChildAt(i).getLeft() == DetailPagerFragment.pager.getScrollX())
				page = DetailPagerFragment.pager.getChildAt(i);
		// Null while the chosen page holds no html_page view, which is why the font test waits on
		// it.
		return (WebView) page.findViewById(R.id.html_page);
	}

	@Test
	public void rowOpensItsArticleWithCountsAndPageNumbers() throws Exception {
		openFirstArticle();
		assertEquals(0, DetailPagerFragment.pager.getCurrentItem());
		// Page numbers are one-based: item 0 shows 1 of 10, the ten articles of the first
		// category's file.
		assertEquals("1", text(R.id.current_page));
		assertEquals("10", text(R.id.total_page));
		// The 5 and 1 come from the 1001 entry feedFiles wrote, and its promote status is what
		// turns the up thumb green.
		assertEquals("5", text(R.id.total_up));
		assertEquals("1", text(R.id.total_down));
		assertEquals(R.drawable.green_up_48, ListTest.image(detail.getWindow().getDecorView(), R.id.thumbup));
		// The html the page passed to its WebView starts with a style block and then holds the
		// article's heading.
		String html = shadowOf(shownPage()).getLastLoadDataWithBaseURL().data;
		assertTrue(html.startsWith("<style>") && html.contains("<h1>国会通过新预算案</h1>"));

		// scrolled down: the bottom ad shows and the top ad hides
		View page = (View) shownPage().getParent().getParent();
		((CustomScrollView) page).onScrollChanged(0, 50, 0, 0);
		// The ad views sit in the scroll view's parent, so they are looked up there rather than
		// inside the scrolled page.
		assertEquals(View.VISIBLE, ((View) page.getParent()).findViewById(R.id.ad).getVisibility());
		assertEquals(View.GONE, ((View) page.getParent()).findViewById(R.id.ad_top).getVisibility());

		detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void voteUpdatesCountsThumbsLikeListAndListRows() throws Exception {
		startServer(DATA);
		openFirstArticle();
		detail.findViewById(R.id.thumbdown).performClick();
		waitUntil(() -> text(R.id.total_up).equals("0"));
		assertEquals("1", text(R.id.total_down));
		assertEquals(R.drawable.thumb_white_up, ListTest.image(detail.getWindow().getDecorView(), R.id.thumbup));
		assertEquals(R.drawable.green_down_48, ListTest.image(detail.getWindow().getDecorView(), R.id.thumbdown));
		// The likelist file read back must hold the same counts and the demote status for 1001.
		for (LikeData like : DetailLoader.readLikeList(detail))
			if (like.getNid().equals("1001"))
				assertEquals("0/1/demote", like.promote + "/" + like.demote + "/" + like.status);

		// Item 2 is article 1003, the target of the next vote; the first list row must meanwhile
		// show 1001's new down count and green down thumb.
		DetailPagerFragment.pager.setCurrentItem(2);
		View row = ListTest.row(ListTest.page(0), 0);
		assertEquals("1", ((TextView) row.findViewById(R.id.downvote)).getText().toString());
		assertEquals(R.drawable.green_down, ListTest.image(row, R.id.list_thumbdown));

		// a vote on an article outside the like list (1003) leaves 1001's entry as it was
		detail.findViewById(R.id.thumbup).performClick();
		waitUntil(() -> ListTest.image(detail.getWindow().getDecorView(), R.id.thumbup) == R.drawable.green_up_48);
		row = ListTest.row(ListTest.page(0), 0);
		// Row 0 is rebuilt from the adapter, so the check sees its current data rather than the
		// view made before the second vote.
		assertEquals("0", ((TextView) row.findViewById(R.id.upvote)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.downvote)).getText().toString());
	}

	@Test
	public void emptyVoteAnswerCountsAsNoAnswer() throws Exception {
		Path empty = Files.createTempDirectory("empty");
		// The server is started on a folder whose only file is a category.json holding an empty
		// object.
		Files.writeString(empty.resolve("category.json"), "{}");
		startServer(empty);
		android.app.Application app = RuntimeEnvironment.getApplication();
		// Called directly instead of through execute, so the result can be checked on the test
		// thread; null means the empty answer was treated as no answer.
		assertNull(new LikeAsyncTask(app, null).doInBackground("0", "1001", app.getString(R.string.category_list), "promote"));
		// Three is the number of entries feedFiles wrote, so the like list was left as it was.
		assertEquals(3, DetailLoader.readLikeList(app).size());
	}

	@Test
	public void voteWithoutServerToastsNetworkError() throws Exception {
		// No server is started, so the vote request fails and the screen toasts the network error.
		openFirstArticle();
		detail.findViewById(R.id.thumbup).performClick();
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(detail.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

		// a failure that comes back after the screen is gone shows nothing and does not crash
		detail.findViewById(R.id.thumbup).performClick();
		// Destroying the screen while the second vote is still pending covers a failure that
		// arrives after the screen is gone.
		detailScreen.pause().stop().destroy();
		FutureTask<Void> voteDone = new FutureTask<Void>(() -> null);
		// SERIAL_EXECUTOR runs one task at a time in submission order, so once this no-op
		// finishes, every task queued before it on that executor has finished too.
		AsyncTask.SERIAL_EXECUTOR.execute(voteDone);
		voteDone.get(30, TimeUnit.SECONDS);
		// Idling the main looper then delivers any result those tasks posted back.
		shadowOf(Looper.getMainLooper()).idle();
		// Still one toast: the failure after destroy showed none.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void shareSendsSubjectAndPermalink() throws Exception {
		openFirstArticle();
		detail.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		// The share click starts a chooser, and the real ACTION_SEND intent travels inside it as
		// EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The shared text is the subject, a newline, then the permalink.
		assertEquals("国会通过新预算案\nhttps://news.example/nation/1001", send.getStringExtra(Intent.EXTRA_TEXT));

		// an article outside the like list shows no counts and shares itself
		DetailPagerFragment.pager.setCurrentItem(2);
		assertEquals("", text(R.id.total_up));
		detail.findViewById(R.id.share).performClick();
		send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("铁路新线开通\nhttps://news.example/nation/1003", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void fontItemStepsAndStoresTheZoom() throws Exception {
		openFirstArticle();
		// Each click on the font item moves to the next zoom, each step roughly ten percent above
		// the last, then wraps from 160 back to 100. Every step is applied to the visible WebView
		// and stored under fontsize in PrefsFile.
		int[] steps = { 110, 121, 133, 146, 160, 100 };
		for (int zoom : steps) {
			shadowOf(detail).clickMenuItem(R.id.font_button_id);
			assertEquals(zoom, shownPage().getSettings().getTextZoom());
			assertEquals(zoom, detail.getSharedPreferences("PrefsFile", 0).getInt("fontsize", 0));
		}
		shadowOf(detail).clickMenuItem(R.id.font_button_id);
		DetailPagerFragment.pager.setCurrentItem(4);
		waitUntil(() -> shownPage() != null);
		// After a seventh click the zoom is 110 again, and a page built later, at item 4, must
		// start at that stored zoom.
		assertEquals(110, shownPage().getSettings().getTextZoom());
	}

	@Test
	public void loaderGivesNoVotesToArticlesOutsideTheLikeList() {
		// Loads the category file feedFiles wrote. Article 0 (1001) takes its counts from the like
		// list, while article 4 has no entry and gets no promote, demote or status key, so those
		// values are null rather than empty strings.
		ArrayList<HashMap<String, String>> data = new DetailLoader(RuntimeEnvironment.getApplication(), "国内")
				.loadInBackground();
		assertEquals(10, data.size());
		assertEquals("5", data.get(0).get("promote"));
		assertNull(data.get(4).get("promote"));
		assertNull(data.get(4).get("demote"));
		assertNull(data.get(4).get("status"));
	}
}
