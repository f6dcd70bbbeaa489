/*
 * Drives the splash screen and checks the list-screen intent it starts: the category document
 * passed through whole, and an update flag of "0" or "1" depending on the version in that
 * document. Each test sets up its own data: the shared files, a copy with another version string,
 * or no server at all, where only a network-error toast appears.
 */
package com.pelrovo.sinchew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {

	/**
	 * Builds the splash activity, waits until it finishes itself, and returns the intent it
	 * started next, or null when it started none.
	 */
	private Intent launch() throws Exception {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		waitUntil(splash::isFinishing);
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void launcherOpensTheListWithTheCategoryDocument() throws Exception {
		startServer(DATA);
		Intent list = launch();
		assertEquals(NewsItemListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(Files.readString(DATA.resolve("category.json")).trim(), list.getStringExtra("category"));
		assertEquals("0", list.getStringExtra("update"));
		assertTrue(CommonUtilities.firstReload());
	}

	@Test
	public void anotherVersionShowsTheNewVersionToast() throws Exception {
		Path data = Files.createTempDirectory("news");
		// Copies the shared category document with its "1.0" version string changed to "2.0",
		// which the splash screen is expected to report as update "1".
		Files.writeString(data.resolve("category.json"),
				Files.readString(DATA.resolve("category.json")).replace("\"1.0\"", "\"2.0\""));
		startServer(data);
		Intent list = launch();
		assertEquals("1", list.getStringExtra("update"));

		// First reload is switched off before the list screen is built from the launch intent;
		// that screen is then expected to show the new-version toast.
		new CommonUtilities().enableFirstReload(false);
		Robolectric.buildActivity(NewsItemListActivity.class, list).setup();
		assertTrue(ShadowToast.showedToast("最新版本已发布,请下载"));
	}

	@Test
	public void noServerShowsTheNetworkError() throws Exception {
		// No server was started in this test, so the splash screen finishes without starting any
		// screen.
		assertEquals(null, launch());
		assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
	}
}
