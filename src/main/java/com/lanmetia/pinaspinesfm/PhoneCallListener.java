/*
 * Pauses the service's player when a call rings or is answered, and resumes it when the phone goes
 * idle, but only if it was playing when the call began.
 */
package com.lanmetia.pinaspinesfm;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * A call pauses a playing stream; the end of the call resumes it.
 */
class PhoneCallListener extends PhoneStateListener {
	final PlayerService service;

	PhoneCallListener(PlayerService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
			if (service.isPlaying()) {
				service.mediaPlayer.pause();
				service.paused = true;
				// Remembers that this listener did the pausing; a later change during the same
				// call finds nothing playing and leaves the flag set.
				service.resumeFlag = true;
			}
		} else if (state == TelephonyManager.CALL_STATE_IDLE && service.resumeFlag) {
			service.resumeFlag = false;
			service.play();
		}
	}
}
