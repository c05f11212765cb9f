/*
 * Ticks on a Timer thread: each run takes one second off the service's countdown and writes it as
 * text, so 3661 seconds shows as 01:01:01.
 */
package com.lanmetia.pinaspinesfm;

import java.util.TimerTask;

/**
 * The sleep timer's countdown: each second lowers it and writes it as hh:mm:ss; at zero the
 * stream stops as a timer stop.
 */
class CountdownTask extends TimerTask {
	final PlayerService service;

	CountdownTask(PlayerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.countdown -= 1;
		int seconds = service.countdown;
		service.timerText = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		if (service.countdown < 1) {
			service.stoppedByTimer = true;
			// The service is marked for a full stop with reason timer before playback stops, the
			// same order QuitConfirmListener uses.
			service.requestFullStop("timer");
			service.stopPlayback();
			service.cancelCountdown();
		}
	}
}
