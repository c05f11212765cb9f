/*
 * Maps each state broadcast from the service to the matching show method on the player screen.
 * Actions it does not know, such as METADATA_UPDATED or ALBUM_UPDATED, are ignored here and
 * handled by StatusReceiver.
 */
package com.lanmetia.pinaspinesfm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the player state that the service broadcasts.
 */
class PlayerStatusReceiver extends BroadcastReceiver {
	final PlayerActivity activity;

	PlayerStatusReceiver(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// equals is called on the literal, so an intent without an action matches nothing instead
		// of throwing.
		String action = intent.getAction();
		if ("PLAYING".equals(action)) {
			activity.showPlayingState();
		} else if ("STOPPED".equals(action)) {
			activity.showStoppedState();
		} else if ("RECONNECTING".equals(action)) {
			activity.showReconnectingState();
		} else if ("ERROR".equals(action)) {
			activity.showErrorState();
		} else if ("CONNECTING".equals(action)) {
			activity.showConnectingState();
		} else if ("NO_INTERNET_CONNECTION".equals(action)) {
			activity.showNoInternetState();
		}
	}
}
