/*
 * Drives the list screen's refresh menu item in three cases: a running local NewsServer, a running
 * server with no active network, and no server at all. Each test checks the toast it leaves, and
 * the successful one also checks the files, the lastRefresh preference and the reload flag.
 */
package com.pelrovo.sinchew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends ServerTestBase {

	/**
	 * First reload is off, so opening the screen does not download by itself, and reload is on, so
	 * the refresh item runs. The toast marks the end of the attempt.
	 */
	private NewsItemListActivity refresh() throws Exception {
		new CommonUtilities().enableFirstReload(false);
		NewsItemListActivity list = listScreen().get();
		new CommonUtilities().enableReload(true);
		list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh));
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		return list;
	}

	@Test
	public void refreshWritesEveryFeedAndTheLikeList() throws Exception {
		startServer(DATA);
		NewsItemListActivity list = refresh();
		assertEquals("更新完毕", ShadowToast.getTextOfLatestToast());
		assertTrue(list.getFileStreamPath("国内").length() > 0);
		assertTrue(list.getFileStreamPath("国际").length() > 0);
		assertTrue(list.getFileStreamPath("likelist").length() > 0);
		assertNotNull(PreferenceManager.getDefaultSharedPreferences(list).getString("lastRefresh", null));
		// A successful refresh clears the reload flag; the server-down test checks that it stays
		// set after a failure.
		assertFalse(CommonUtilities.reload());
	}

	@Test
	public void offlineToasts() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the offline toast appears even though the server is running.
		shadowOf(cm).setActiveNetworkInfo(null);
		startServer(DATA);
		refresh();
		assertEquals("无法连接网络，请检查", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverDownToastsAndKeepsTheReloadFlag() throws Exception {
		refresh();
		assertEquals("服务器问题，稍后重试", ShadowToast.getTextOfLatestToast());
		assertTrue(CommonUtilities.reload());
	}
}
