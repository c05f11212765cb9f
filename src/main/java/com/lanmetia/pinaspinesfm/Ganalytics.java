/*
 * Application object that creates each analytics tracker on first request and returns that same
 * instance for its name from then on.
 */
package com.lanmetia.pinaspinesfm;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application; holds one analytics tracker per name.
 */
public class Ganalytics extends Application {
	private final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized so two threads asking at once cannot create two trackers for one name.
	 */
	public synchronized Tracker getTracker(TrackerName name) {
		if (!trackers.containsKey(name)) {
			trackers.put(name, new Tracker(this));
		}
		return trackers.get(name);
	}
}
