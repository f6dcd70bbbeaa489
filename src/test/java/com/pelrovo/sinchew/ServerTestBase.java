/*
 * Gives the Robolectric tests a shared setup. It starts a NewsServer on a data folder for tests
 * that need the network and stops it after each test. It writes the app's private files as a
 * finished download leaves them and launches the list screen with the category JSON the launcher
 * would pass. waitUntil lets tests wait for background work while the main looper keeps running.
 */
package com.pelrovo.sinchew;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the news-server stand-in for a test and starts the list screen as the launcher does.
 */
public abstract class ServerTestBase {

	static final Path DATA = Paths.get("stubs/server/data");
	NewsServer server;

	void startServer(Path data) throws Exception {
		server = new NewsServer(data, NewsServer.PORT).start();
	}

	@After
	public void stopServer() {
		// Null when the test never started a server, as in the tests for network failures.
		if (server != null)
			server.stop();
	}

	/** Idles the main looper until the condition holds, for work on background threads. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 1000 rounds of 10 ms, about ten seconds. On timeout it returns without failing
		// and leaves the failure to the caller's assertions. Each idle runs whatever background
		// threads posted to the main thread.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// A last idle runs main-thread work posted just before the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void putFile(String name, String content) throws Exception {
		FileOutputStream fos = RuntimeEnvironment.getApplication().openFileOutput(name, Context.MODE_PRIVATE);
		fos.write(content.getBytes("UTF-8"));
		fos.close();
	}

	/** The feed files and like list as a download leaves them; no reload pending. */
	static void feedFiles() throws Exception {
		putFile("国内", Files.readString(DATA.resolve("nation.json")));
		putFile("国际", Files.readString(DATA.resolve("world.json")));
		// Three like entries, 1001, 1002 and 2002, against which the tests check counts and thumb
		// colours.
		putFile("likelist", "{\"1001\":{\"promote\":\"5\",\"demote\":\"1\",\"status\":\"promote\"},"
				+ "\"1002\":{\"promote\":\"0\",\"demote\":\"2\",\"status\":\"demote\"},"
				+ "\"2002\":{\"promote\":\"0\",\"demote\":\"0\",\"status\":\"\"}}");
		new CommonUtilities().enableFirstReload(false);
		new CommonUtilities().enableReload(false);
	}

	static ActivityController<NewsItemListActivity> listScreen() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.putExtra("category", Files.readString(DATA.resolve("category.json")));
		// An update of "0" is what SplashActivity passes when the server's version matches the
		// installed one.
		intent.putExtra("update", "0");
		return Robolectric.buildActivity(NewsItemListActivity.class, intent).setup();
	}
}
