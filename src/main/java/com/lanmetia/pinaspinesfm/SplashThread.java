/*
 * Loops on its own thread, calling advanceProgress and showing the result until progress reaches
 * 100, then posts the start of the player activity through the activity's handler.
 */
package com.lanmetia.pinaspinesfm;

import android.content.Intent;

/**
 * Advances the splash's progress bar to 100, then opens the player screen.
 */
class SplashThread extends Thread {
	final SplashActivity activity;

	SplashThread(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.progress < 100) {
			activity.progressBar.setProgress(activity.advanceProgress());
		}
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(new Intent(activity, PlayerActivity.class));
			}
		});
	}
}
