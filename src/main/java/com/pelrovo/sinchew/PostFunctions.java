/*
 * Builds the parameter lists for a like request and passes them with a link to JSONParser,
 * returning whatever JSONObject it gives back. Both calls send the same action, device id and news
 * id and differ only in adding a promote or a demote key.
 */
package com.pelrovo.sinchew;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PostFunctions {
	private Context context;
	private JSONParser jsonParser;

	public PostFunctions(Context ctx) {
		this.context = ctx;
		jsonParser = new JSONParser(context);
	}

	public JSONObject sendPromote(String udid, String nid, String link) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("a", "like"));
		params.add(new BasicNameValuePair("udid", udid));
		params.add(new BasicNameValuePair("nid", nid));
		// The json, promote and demote keys carry empty values, so only their presence sets the
		// request apart.
		params.add(new BasicNameValuePair("json", ""));
		params.add(new BasicNameValuePair("promote", ""));
		return jsonParser.getJSONFromUrl(link, params);
	}

	public JSONObject sendDemote(String udid, String nid, String link) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("a", "like"));
		params.add(new BasicNameValuePair("udid", udid));
		params.add(new BasicNameValuePair("nid", nid));
		params.add(new BasicNameValuePair("json", ""));
		params.add(new BasicNameValuePair("demote", ""));
		return jsonParser.getJSONFromUrl(link, params);
	}
}
