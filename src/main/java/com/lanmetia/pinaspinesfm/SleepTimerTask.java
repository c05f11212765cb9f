/*
 * Runs on a Timer thread and posts each update to the handler's thread. There it shows the
 * service's timer state and, once the countdown has reached zero, clears the timer and stores
 * timer as off.
 */
package com.lanmetia.pinaspinesfm;

import android.os.Handler;
import android.util.Log;

import java.util.TimerTask;

/**
 * Each second shows the sleep timer's state; once the countdown is over it clears the timer.
 */
class SleepTimerTask extends TimerTask {
	final PlayerActivity activity;
	private final Handler handler;
	private final String timer;

	SleepTimerTask(PlayerActivity activity, Handler handler, String timer) {
		this.activity = activity;
		this.handler = handler;
		this.timer = timer;
	}

	@Override
	public void run() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				boolean over = activity.playerService.countdown < 1;
				activity.sleepTimerText.setText(activity.playerService.getTimerState());
				if (over) {
					activity.clearSleepTimer();
					activity.settings.putString("timer", "off");
					// The label given at start, such as "2 HOURS", appears only in this log.
					Log.i("TIMER", timer + " over");
				}
			}
		});
	}
}
