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

	public Tracker(Context context) {
		this.context = context;
	}

	/** Sets the screen name. */
	public void a(String screenName) {
		this.screenName = screenName;
	}

	/** Sends a hit. */
	public void a(Map<String, String> hit) {
		if (com.google.android.gms.a.c.a(context).isOptedOut()) {
			return;
		}
		Map<String, String> copy = new HashMap<String, String>(hit);
		copy.put("screenName", screenName);
		sent.add(copy);
	}
}
