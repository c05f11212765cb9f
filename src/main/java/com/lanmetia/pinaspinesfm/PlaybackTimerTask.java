/*
 * Runs on a Timer thread and posts each update through the handler, so the elapsed-time view is
 * touched only on the handler's thread; the text comes from the service's getStatusText.
 */
package com.lanmetia.pinaspinesfm;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Each tick shows the service's elapsed playing time on the player screen.
 */
class PlaybackTimerTask extends TimerTask {
	final PlayerActivity activity;
	private final Handler handler;

	PlaybackTimerTask(PlayerActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				activity.timerText.setText(activity.playerService.getStatusText());
			}
		});
	}
}
