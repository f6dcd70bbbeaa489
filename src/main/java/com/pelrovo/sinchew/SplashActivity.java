/*
 * Runs a one-shot startup step. It downloads the category list on a background thread, then either
 * starts the list screen with the raw JSON and an update flag or shows a network-error toast. The
 * splash closes after either outcome.
 */
package com.pelrovo.sinchew;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Launcher: fetches the category list from the news server, then opens NewsItemListActivity with
 * it and switches on the first reload, so the list screen downloads every feed when it resumes.
 */
public class SplashActivity extends Activity {

	private static final int timeoutms = 20000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new CategoryTask().execute(getResources().getString(R.string.category_list));
	}

	private class CategoryTask extends AsyncTask<String, Void, String> {

		/**
		 * Returns the whole body with line breaks removed, or null on any failure, so
		 * onPostExecute treats both a failed download and bad JSON as an error.
		 */
		@Override
		protected String doInBackground(String... urls) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
				conn.setConnectTimeout(timeoutms);
				conn.setReadTimeout(timeoutms);
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						conn.getInputStream(), "UTF-8"));
				StringBuilder result = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					result.append(line);
				}
				reader.close();
				return result.toString();
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String categorylist) {
			try {
				String apkVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				// A null or non-JSON body makes this throw and lands in the toast branch. A server
				// version that differs from the installed versionName gives update "1"; a missing
				// version key falls back to the installed one and gives "0".
				String version = new JSONObject(categorylist).optString("version", apkVersion);

				new CommonUtilities().enableFirstReload(true);
				Intent intent = new Intent(SplashActivity.this, NewsItemListActivity.class);
				intent.putExtra("category", categorylist);
				intent.putExtra("update", version.equals(apkVersion) ? "0" : "1");
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
			}
			// Outside the try, so the splash closes on success and failure alike.
			finish();
		}
	}
}
