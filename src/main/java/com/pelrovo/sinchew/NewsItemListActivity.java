/*
 * Hosts the news list screen: it builds a side drawer of categories from the JSON passed in the
 * launching intent, downloads each category's feed plus a like list into private files in a
 * background task, and hands story selections to a detail fragment or a detail activity. The
 * drawer rows and the categoryItem list are filled from the same JSON in the same order, and the
 * download loop walks categoryItem by index. refreshStatus, the refresh menu item and the tablet
 * progress widgets are put into a busy state before each download starts. onPostExecute puts them
 * back, asks the list fragment to refresh and shows a toast chosen from status.
 */
package com.pelrovo.sinchew;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewsItemListActivity extends FragmentActivity implements NewsItemListFragment.Callbacks {

	private static final String STATE_ACTIVE_POSITION = "net.simonvt.menudrawer.samples.ContentSample.activePosition";
	/**
	 * Drawer row marked as active: restored from the saved state in onCreate, written in
	 * onSaveInstanceState and compared against in MenuAdapter.getView.
	 */
	private int mActivePosition = 0;
	private static final String TAG_CATEGORY = "category";
	private static final String TAG_TITLE = "title";
	private static final String TAG_URL = "url";
	private static final String TAG_UPDATE = "update";
	private static final String TAG_TWOPANE = "twopane";
	/**
	 * Connect and read timeout, in milliseconds, applied to every download connection.
	 */
	private static final int timeoutms = 20000;

	/**
	 * Taps on the home button counted since the last reset; see onOptionsItemSelected.
	 */
	private int counter = 0;
	/**
	 * True while a download runs; onPrepareOptionsMenu reads it to swap the refresh item for a
	 * progress view.
	 */
	private boolean refreshStatus = false;

	public static MenuAdapter mAdapter;
	NewsItemListFragment listfragment;
	ImageButton tabletRefreshBtn;
	ProgressBar circleBar;
	ProgressBar horizBar;

	SharedPreferences prefs;
	SharedPreferences pfm;
	SharedPreferences.Editor editor;

	/**
	 * One map per category, holding the title under "category" and the path under "url", in drawer
	 * order; DownloadNewsTask reads it by index on a background thread.
	 */
	private ArrayList<HashMap<String, String>> categoryItem = new ArrayList<HashMap<String, String>>();

	/**
	 * Outcome codes for a download; status holds the last one written by DownloadNewsTask and
	 * starts as online.
	 */
	int offline = 0;
	int online = 1;
	int fail = 2;
	int status = online;
	private MenuDrawer mMenuDrawer;
	private ListView mList;
	private boolean mTwoPane;
	private Tracker tracker;

	public PublisherAdView adview;
	PublisherInterstitialAd mPublisherInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before content is set, so this comes before the drawer
		// is attached.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		// Large screens get a permanently shown (STATIC) drawer in landscape; other screens get a
		// drawer that slides from behind the content, locked to portrait.
		if (CommonUtilities.isLargeScreen(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.STATIC,
					Position.LEFT, MenuDrawer.MENU_DRAG_CONTENT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND,
					Position.LEFT, MenuDrawer.MENU_DRAG_CONTENT);
		}

		mMenuDrawer.setContentView(R.layout.activity_newsitem_list);
		if (savedInstanceState != null)
			mActivePosition = savedInstanceState.getInt(STATE_ACTIVE_POSITION);
		setProgressBarVisibility(false);

		// The detail container exists only in the two-pane layout, so its presence selects tablet
		// mode, which hides the action bar and uses the in-layout refresh button and progress bars
		// instead.
		if (findViewById(R.id.newsitem_detail_container) != null) {
			mTwoPane = true;
		}

		if (mTwoPane) {
			getActionBar().hide();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			horizBar = (ProgressBar) findViewById(R.id.horizBar);
			tabletRefreshBtn = (ImageButton) findViewById(R.id.tablet_refresh_btn);
			circleBar = (ProgressBar) findViewById(R.id.circleBar);
		}

		adview = (PublisherAdView) findViewById(R.id.ad_list);
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

		if (adview != null)
			adview.loadAd(adRequest);

		Intent intent = getIntent();
		// Expected form: an object whose "category" array holds objects with "title" and "url";
		// two entries yield drawer rows 0 and 1, categoryItem indexes 0 and 1, and the About row
		// at position 2.
		String categorylist = intent.getStringExtra(TAG_CATEGORY);
		if (intent.getStringExtra(TAG_UPDATE).equals("1"))
			Toast.makeText(getApplicationContext(), "最新版本已发布,请下载",
					Toast.LENGTH_LONG).show();

		List<Object> items = new ArrayList<Object>();
		try {
			JSONObject categoryObject = new JSONObject(categorylist);
			JSONArray jsonCategory = categoryObject.getJSONArray(TAG_CATEGORY);

			// looping through all category
			for (int i = 0; i < jsonCategory.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject c = jsonCategory.getJSONObject(i);

				items.add(new Item(c.getString(TAG_TITLE), c.getString(TAG_URL)));

				// adding each child node to HashMap key => value
				map.put(TAG_CATEGORY, c.getString(TAG_TITLE));
				map.put(TAG_URL, c.getString(TAG_URL));

				// adding HashList to ArrayList
				categoryItem.add(map);
			}
			// The About row carries the marker url "about", which mItemClickListener checks to
			// open AboutActivity instead of paging.
			items.add(new Item(
					getResources().getString(R.string.about), "about"));
		} catch (Exception e) {

		}

		mList = new ListView(this);
		mAdapter = new MenuAdapter(items);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(mItemClickListener);
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Hook into the ListView and make the MenuDrawer aware of scrolling
				mMenuDrawer.invalidate();
			}
		});
		mMenuDrawer.setMenuView(mList);

		// setting custom actionbar view
		RelativeLayout customView = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.actionbar_custom, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		getActionBar().setCustomView(customView, params);

		// setting the drawble for actionbar background
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		Drawable d = getResources().getDrawable(R.drawable.header);
		getActionBar().setBackgroundDrawable(d);

		// The interstitial is shown as soon as it finishes loading, through the listener set
		// below.
		mPublisherInterstitialAd = new PublisherInterstitialAd(this);
		mPublisherInterstitialAd
				.setAdUnitId(getResources().getString(R.string.ad_mob_interstitial));
		requestNewInterstitial();
		if (mPublisherInterstitialAd != null) {
			mPublisherInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					mPublisherInterstitialAd.show();
				}
			});
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.refresh_button, menu);

		if (mTwoPane) {
			getMenuInflater().inflate(R.menu.font_button, menu);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Kept in a field so onPostExecute can put the normal icon back once a download ends.
		refresh = menu.findItem(R.id.menu_refresh);
		if (refreshStatus) {
			refresh.setActionView(R.layout.actionbar_indeterminate_progress);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Get tracker.
		tracker = ((AnalyticsApplication) this.getApplication())
				.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);

		// The banner is shown only after an ad loads and is removed from the layout when loading
		// fails.
		if (adview != null)
			adview.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					adview.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdFailedToLoad(int errorcode) {
					adview.setVisibility(View.GONE);
				}
			});

		if (mTwoPane) {
			// In two-pane mode this button replaces the refresh menu item: it hides itself and
			// shows both progress bars until onPostExecute restores them.
			tabletRefreshBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tabletRefreshBtn.setVisibility(View.GONE);
					circleBar.setVisibility(View.VISIBLE);
					horizBar.setVisibility(View.VISIBLE);
					horizBar.setProgress(0);
					new DownloadNewsTask().execute();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A download starts on resume only when CommonUtilities reports a pending first load or
		// reload; DownloadNewsTask clears both flags after a complete pass.
		if (CommonUtilities.firstReload() || CommonUtilities.reload()) {
			refreshStatus = true;
			invalidateOptionsMenu();
			setProgressBarVisibility(true);

			if (mTwoPane) {
				tabletRefreshBtn.setVisibility(View.GONE);
				circleBar.setVisibility(View.VISIBLE);
				horizBar.setVisibility(View.VISIBLE);
				horizBar.setProgress(0);
			}
			new DownloadNewsTask().execute();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_ACTIVE_POSITION, mActivePosition);
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Title and url are read back from the row's TextViews, which MenuAdapter.getView
			// fills from the Item.
			TextView title = (TextView) view.findViewById(R.id.menuTitle);
			TextView url = (TextView) view.findViewById(R.id.menuUrl);

			String category = (String) title.getText();
			String categoryUrl = (String) url.getText();

			if (tracker != null)
				tracker.send(new HitBuilders.EventBuilder().setCategory("Category").setAction("Selected")
						.setLabel(category).setValue(1).build());

			// Category rows map one to one onto pager pages, so drawer position 3 selects page 3;
			// the pager is moved only if it is not already there.
			if (!categoryUrl.equals("about")) {
				mActivePosition = position;
				mMenuDrawer.setActiveView(view, position);
				if (position != ListPagerFragment.pager.getCurrentItem())
					ListPagerFragment.pager.setCurrentItem(position);
			} else {
				Intent openAbout = new Intent(getApplicationContext(),
						AboutActivity.class);
				startActivity(openAbout);
			}
			mMenuDrawer.closeMenu();
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue;
		switch (item.getItemId()) {

		case android.R.id.home: {
			mMenuDrawer.toggleMenu();
			// Each tap posts its own reset five seconds later, so the toast appears only once more
			// than 12 taps land before the earliest pending reset runs.
			counter++;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					counter = 0;
				}
			}, 5000);

			// The message is the developer string resource passed through hexToString.
			if (counter > 12) {
				Toast.makeText(
						getApplicationContext(),
						hexToString(getResources().getString(
								R.string.developer)), Toast.LENGTH_LONG).show();
			}

			returnValue = true;
			break;
		}
		// Same busy-state steps as onResume, without the tablet widgets, followed by an analytics
		// event.
		case R.id.menu_refresh: {
			refreshStatus = true;
			invalidateOptionsMenu();
			setProgressBarVisibility(true);

			new DownloadNewsTask().execute();

			// Send an event.
			if (tracker != null)
				tracker.send(new HitBuilders.EventBuilder().setCategory("Refresh").setAction("Pressed")
						.setLabel("Download").setValue(1).build());

			returnValue = true;
			break;
		}
		default: {
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		}
		return returnValue;
	}

	private MenuItem refresh;

	@Override
	public void onBackPressed() {
		// Back closes an open or opening drawer first; only when the drawer is closed does the
		// activity handle it.
		final int drawerState = mMenuDrawer.getDrawerState();
		if (drawerState == MenuDrawer.STATE_OPEN
				|| drawerState == MenuDrawer.STATE_OPENING) {
			mMenuDrawer.closeMenu();
			return;
		}

		super.onBackPressed();
	}

	@Override
	public void onItemSelected(String id) {
		Bundle bundle = new Bundle();
		// The title belongs to the page the pager currently shows, looked up in
		// ListPagerFragment's own list rather than in this class's categoryItem.
		String title = ListPagerFragment.categoryItem.get(
				ListPagerFragment.pager.getCurrentItem()).get(TAG_TITLE);
		bundle.putString("item_id", id);
		bundle.putString(TAG_TITLE, title);

		// Tablets replace the detail pane with a fragment flagged twopane; phones open
		// NewsItemDetailActivity with the same bundle.
		if (mTwoPane) {
			bundle.putBoolean(TAG_TWOPANE, true);
			// launch new fragment
			DetailPagerFragment fragment = new DetailPagerFragment();
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.newsitem_detail_container, fragment)
					.commit();
		} else {
			// Launch detail activity
			Intent detailIntent = new Intent(this, NewsItemDetailActivity.class);
			detailIntent.putExtras(bundle);

			startActivity(detailIntent);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Feeds the drawer ListView from the list built in onCreate.
	 */
	class MenuAdapter extends BaseAdapter {

		private List<Object> mItems;

		MenuAdapter(List<Object> items) {
			mItems = items;
		}

		/**
		 * Writes the activity's mActivePosition and redraws the rows so getView can mark the new
		 * one.
		 */
		public void setActivePosition(int activePosition) {
			mActivePosition = activePosition;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Every entry added in onCreate is an Item, so only type 0 occurs here and isEnabled
		 * returns true for each row.
		 */
		@Override
		public int getItemViewType(int position) {
			return getItem(position) instanceof Item ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public boolean isEnabled(int position) {
			return getItem(position) instanceof Item;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			Object item = getItem(position);

			if (v == null) {
				// Rows are recycled, so the text and the position tag below are rewritten on every
				// call.
				v = getLayoutInflater().inflate(R.layout.menu_row_item, parent,
						false);
			}
			TextView c = (TextView) v.findViewById(R.id.menuTitle);
			c.setText(((Item) item).mTitle);
			((TextView) v.findViewById(R.id.menuUrl)).setText(((Item) item).mUrl);

			// Stores the row position under the drawer's active-view tag.
			v.setTag(R.id.mdActiveViewPosition, position);

			// Because rows are recycled, the active row is registered with the drawer again each
			// time it is bound.
			if (position == mActivePosition) {
				mMenuDrawer.setActiveView(v, position);
			}

			return v;
		}

	}

	private static final class Item {
		String mTitle;
		String mUrl;

		Item(String title, String url) {
			this.mTitle = title;
			this.mUrl = url;
		}
	}

	/**
	 * Downloads categoryItem.size() + 1 files in sequence: one per category, then the like list.
	 */
	private class DownloadNewsTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onProgressUpdate(Integer... progress) {
		if (mTwoPane) {
			// Scales step/total onto 0..Window.PROGRESS_END (10000); with 6 categories the total
			// is 7 and the factor is 10000 / 7 = 1428 by integer division, so the bar reads 0,
			// 1428, 2856 and so on up to 9996.
			horizBar.setProgress(progress[0] * (Window.PROGRESS_END / progress[1]));
		} else {
			setProgress(progress[0] * (Window.PROGRESS_END / progress[1]));
		}
		}

		@Override
		protected String doInBackground(String... urls) {

			String news_response = "";
			try {

				// The window progress is reset on the UI thread, through onProgressUpdate.
				publishProgress(0, categoryItem.size() + 1);

				// Each pass checks connectivity; an offline pass writes nothing and sets status to
				// offline, but a later online pass sets it back, so status reflects the last pass.
				for (int i = 0; i < categoryItem.size() + 1; i++) {
					if (CheckConnection.isConnected(getApplicationContext())) {

						String apkVersion = "";
						String userAgent = "";
						String pkgName = "";
						String filename = "";
						URL downloadurl;

						apkVersion = getPackageManager().getPackageInfo(
								getPackageName(), 0).versionName;
						pkgName = getApplicationContext().getPackageName();
						userAgent = getResources().getString(R.string.user_agent);

						// Indexes below size are categories, fetched from news_page plus the
						// category url into a private file named after the title; the extra last
						// pass fetches like_list plus the stored uniqueID ("0" if unset) into the
						// file likelist.
						if (i < categoryItem.size()) {

							HashMap<String, String> category = categoryItem.get(i);
							String title = category.get(TAG_CATEGORY);
							String url = category.get(TAG_URL);

							filename = title;
							downloadurl = new URL(getResources().getString(
									R.string.news_page)
									+ url);
						} else {

							filename = "likelist";
							pfm = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
							String username = pfm.getString("uniqueID", "0");

							downloadurl = new URL(getResources().getString(
									R.string.like_list)
									+ username);
						}

						// Download from server
						HttpURLConnection conexion = (HttpURLConnection) downloadurl
								.openConnection();
						// User-Agent is the package name, the user_agent string resource and the
						// app's versionName joined with no separators.
						conexion.setRequestProperty("User-Agent", pkgName
								+ userAgent + apkVersion);
						conexion.setConnectTimeout(timeoutms);
						conexion.setReadTimeout(timeoutms);

						conexion.connect();

						InputStream input = new BufferedInputStream(
								conexion.getInputStream());
						FileOutputStream fos = openFileOutput(filename,
								Context.MODE_PRIVATE);
						try {
							// Copies the body in 1 KB chunks; MODE_PRIVATE replaces any earlier
							// file of the same name rather than appending.
							byte[] data = new byte[1024];
							int count;
							while ((count = input.read(data)) != -1) {
								fos.write(data, 0, count);
							}

							fos.flush();
						} finally {
							// closed on a read error too; closing the input releases the connection
							fos.close();
							input.close();
						}
						status = online;
					} else
						status = offline;

					// Reports pass i + 1 of the total even when the pass was skipped for lack of a
					// connection.
					publishProgress(i + 1, categoryItem.size() + 1);
				}

				// save last refresh time
				pfm = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				SharedPreferences.Editor pfmeditor = pfm.edit();
				pfmeditor.putString("lastRefresh", CommonUtilities.GetTimeNow());
				pfmeditor.commit();

				CommonUtilities cu = new CommonUtilities();
				cu.enableReload(false);
				cu.enableFirstReload(false);
			} catch (SocketTimeoutException e) {
				status = fail;
				System.out.println("SOCKETTIMEOUT:" + e.toString());

			} catch (ConnectTimeoutException e) {
				status = fail;
				System.out.println("CONNECTTIMEOUT:" + e.toString());

			} catch (Exception e) {
				status = fail;
				System.out.println("EXCEPTIONTIMEOUT:" + e.toString());

			}
			// Always returns the empty string; the outcome travels through status instead.
			return news_response;

		}

		@Override
		protected void onPostExecute(String result) {
			if (mTwoPane) {
				tabletRefreshBtn.setVisibility(View.VISIBLE);
				circleBar.setVisibility(View.GONE);
				horizBar.setVisibility(View.GONE);
			}

			// Clearing refreshStatus matters for the next onPrepareOptionsMenu, which would
			// otherwise put the progress view back.
			refreshStatus = false;

			if (refresh != null)
				refresh.setActionView(null);
			setProgressBarVisibility(false);

			refreshListFragment();

			// The toast text is picked by status: one message for success, one for no connection
			// and one for a server or download failure.
			String msg = "";
			if (status == online) {
				msg = "更新完毕";
			} else if (status == offline) {
				msg = "无法连接网络，请检查";
			} else if (status == fail) {
				msg = "服务器问题，稍后重试";
			}

			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Looks up the pager fragment hosted in newsitem_list and, if it is present, calls its
	 * refresh; otherwise does nothing.
	 */
	private void refreshListFragment() {
		ListPagerFragment listfragment = (ListPagerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.newsitem_list);
		if (listfragment != null)
			listfragment.refresh();
	}

	private void requestNewInterstitial() {
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		mPublisherInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Reads the string two hex digits at a time as one character code: "4869" gives 0x48 and 0x69,
	 * that is "Hi"; a trailing unpaired digit is ignored.
	 */
	public static String hexToString(String txtInHex) {
		StringBuilder sb = new StringBuilder();
		char[] hexData = txtInHex.toCharArray();
		// each pair of hex digits becomes one character
		for (int i = 0; i < hexData.length - 1; i += 2) {
			int high = Character.digit(hexData[i], 16);
			int low = Character.digit(hexData[i + 1], 16);
			sb.append((char) (high * 16 + low));
		}
		return sb.toString();
	}

}
