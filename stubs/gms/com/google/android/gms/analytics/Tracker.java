// Stand-in for Google's analytics service (not rebuilt here): a tracker that sends nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	private String screenName;

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
	}
}
