/*
 * Plain stand-in for the analytics library's instance: it holds the app's opt-out, one per
 * application.
 */
package com.google.android.gms.a;

import android.content.Context;

public final class c {
	private static c instance;
	private final Context application;
	private boolean optOut;

	private c(Context application) {
		this.application = application;
	}

	public static synchronized c a(Context context) {
		if (instance == null || instance.application != context.getApplicationContext()) {
			instance = new c(context.getApplicationContext());
		}
		return instance;
	}

	/** Sets the app's opt-out. */
	public void b(boolean optOut) {
		this.optOut = optOut;
	}

	public boolean isOptedOut() {
		return optOut;
	}
}
