/*
 * Moves the whole task behind other apps and stops neither the service nor playback, unlike
 * QuitConfirmListener, which stops both.
 */
package com.lanmetia.pinaspinesfm;

import android.content.DialogInterface;

/**
 * Hide of the quit dialog: the app goes to the background and keeps playing.
 */
class HideConfirmListener implements DialogInterface.OnClickListener {
	final PlayerActivity activity;

	HideConfirmListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.moveTaskToBack(true);
	}
}
