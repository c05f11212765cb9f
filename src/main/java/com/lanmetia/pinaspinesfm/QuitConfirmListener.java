/*
 * Tears down in order: it asks the service for a full stop with reason quit, stops playback, stops
 * the service, clears the sleep timer and the notification, and finishes the activity.
 */
package com.lanmetia.pinaspinesfm;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Yes of the quit dialog: stops playback and the service, then closes the app.
 */
class QuitConfirmListener implements DialogInterface.OnClickListener {
	final PlayerActivity activity;

	QuitConfirmListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.playerService.requestFullStop("quit");
		activity.playerService.stopPlayback();
		activity.stopService(new Intent(activity, PlayerService.class));
		activity.clearSleepTimer();
		activity.cancelNotification();
		activity.finish();
	}
}
