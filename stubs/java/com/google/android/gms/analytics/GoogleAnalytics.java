/*
 * Plain stand-in for the analytics library's instance: it holds the app's opt-out, one per
 * application.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private final Context application;
	private boolean optOut;

	private GoogleAnalytics(Context application) {
		this.application = application;
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		// A new application context replaces the instance here; the library keeps one instance.
		if (instance == null || instance.application != context.getApplicationContext()) {
			instance = new GoogleAnalytics(context.getApplicationContext());
		}
		return instance;
	}

	public void setAppOptOut(boolean optOut) {
		this.optOut = optOut;
	}

	public boolean getAppOptOut() {
		return optOut;
	}
}
