/*
 * Maps the service's broadcasts to the home tab: metadata changes and connection attempts refresh
 * the now-playing line, a new cover triggers checkNowPlaying, and a stop, error or lost connection
 * clears the line; other actions are ignored.
 */
package com.lanmetia.pinaspinesfm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the home tab's now-playing line in step with the service's broadcasts.
 */
class StatusReceiver extends BroadcastReceiver {
	final TabHome tab;

	StatusReceiver(TabHome tab) {
		this.tab = tab;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("METADATA_UPDATED".equals(action) || "CONNECTING".equals(action) || "RECONNECTING".equals(action)) {
			tab.updateNowPlaying();
		} else if ("ALBUM_UPDATED".equals(action)) {
			tab.checkNowPlaying();
		} else if ("STOPPED".equals(action) || "ERROR".equals(action) || "NO_INTERNET_CONNECTION".equals(action)) {
			tab.clearNowPlaying();
		}
	}
}
