/*
 * Plain stand-in for the analytics tracker: it keeps the hits it is sent, with the screen name,
 * instead of sending them, and keeps none while the app is opted out.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	private final Context context;
	private String screenName;
	public final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();

	/**
	 * Public here; the library creates trackers through GoogleAnalytics.newTracker.
	 */
	public Tracker(Context context) {
		this.context = context;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		if (GoogleAnalytics.getInstance(context).getAppOptOut()) {
			return;
		}
		Map<String, String> copy = new HashMap<String, String>(hit);
		copy.put("screenName", screenName);
		sent.add(copy);
	}
}
