/*
 * Lazily creates and caches one analytics Tracker per TrackerName. Callers asking for the same
 * name share the single Tracker built on PROPERTY_ID.
 */
package com.pelrovo.sinchew;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: it keeps one analytics Tracker per TrackerName.
 */
public class AnalyticsApplication extends Application {

	private static final String PROPERTY_ID = "UA-sinchew-app";

	public enum TrackerName {
		APP_TRACKER
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized so that two threads asking at once cannot both miss the map and create two
	 * trackers for one name.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTrackers.put(trackerId, analytics.newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}
}
