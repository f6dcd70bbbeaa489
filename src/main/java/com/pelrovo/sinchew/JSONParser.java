/*
 * Sends form parameters to a server by POST and parses the whole answer as one JSON object. The
 * pairs are URL-encoded into the request body and written out, then the response lines are joined
 * and handed to JSONObject. Any exception on the way, from encoding to parsing, becomes a null
 * result that callers must check.
 */
package com.pelrovo.sinchew;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * Used for both connecting and reading, in milliseconds, so a stalled server gives null after
	 * about 20 seconds per phase instead of hanging.
	 */
	private static final int timeoutms = 20000;
	private Context context;

	public JSONParser(Context ctx) {
		this.context = ctx;
	}

	/**
	 * POSTs the params form-encoded to url and returns the answer as a JSONObject, or null on
	 * any failure.
	 */
	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
		try {
			StringBuilder form = new StringBuilder();
			// Example: the pairs (a, 1) and (b, "x y") become a=1&b=x+y; an ampersand goes before
			// every pair but the first.
			for (NameValuePair pair : params) {
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}

			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(timeoutms);
			conn.setReadTimeout(timeoutms);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(form.toString().getBytes("UTF-8"));
			os.close();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "UTF-8"));
			StringBuilder answer = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				answer.append(line);
			}
			reader.close();
			return new JSONObject(answer.toString());
		} catch (Exception e) {
			return null;
		}
	}
}
