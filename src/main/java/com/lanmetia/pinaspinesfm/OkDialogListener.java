/*
 * Stores firsttime as false when OK is pressed, so later launches skip the first-time dialog; the
 * third argument only labels the log line.
 */
package com.lanmetia.pinaspinesfm;

import android.content.DialogInterface;

/**
 * OK of the first-time dialog: it is not shown again.
 */
class OkDialogListener implements DialogInterface.OnClickListener {
	final PlayerActivity activity;

	OkDialogListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.settings.putBoolean("firsttime", false, "first time dialog");
	}
}
