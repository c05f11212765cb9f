/*
 * Serves two roles, set by the constructor used: the activity form sets the system music volume
 * from the slider, and the service form lowers and restores the player volume as audio focus
 * changes.
 */
package com.lanmetia.pinaspinesfm;

import android.media.AudioManager;
import android.widget.SeekBar;

/**
 * The volume slider's listener on the player screen, and the service's audio focus listener.
 */
class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener, AudioManager.OnAudioFocusChangeListener {
	private PlayerActivity activity;
	private PlayerService service;

	/**
	 * Only the activity is set, so this instance may only serve as a slider listener.
	 */
	VolumeChangeListener(PlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only the service is set, so this instance may only serve as a focus listener.
	 */
	VolumeChangeListener(PlayerService service) {
		this.service = service;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress is used directly as the volume index; flag 0 shows no system volume panel.
		activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Focus lost for a while lowers the player's volume; focus regained restores it.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
		if (service.mediaPlayer == null) {
			return;
		}
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
				|| focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
			service.mediaPlayer.setVolume(0.2f, 0.2f);
		} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
			service.mediaPlayer.setVolume(1.0f, 1.0f);
		}
	}
}
