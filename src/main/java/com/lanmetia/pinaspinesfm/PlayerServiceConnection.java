/*
 * Runs when binding to PlayerService completes: it stores the service on the activity, refreshes
 * the screen with reason ServiceConnected, and then may start playback.
 */
package com.lanmetia.pinaspinesfm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Gives the activity the bound service, shows its state and starts the stored server when
 * autoplay is on and the app was just launched.
 */
class PlayerServiceConnection implements ServiceConnection {
	final PlayerActivity activity;

	PlayerServiceConnection(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		activity.playerService = ((PlayerBinder) binder).service;
		activity.initialize("ServiceConnected");
		// Playback starts only when autoplay is on (default true), startme is set (default false)
		// and nothing is already playing, so a rebind during playback does not restart the stream.
		if (activity.settings.getBoolean("autoplay", true) && activity.settings.getBoolean("startme", false)
				&& !activity.playerService.isPlaying()) {
			// Uses the last stored server, or the first stream URL when none is stored.
			activity.playerService.initializePlayer(activity.settings.getString("currentServer", activity.config.streamUrls[0]));
			activity.playerService.play();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only logged; the activity keeps its old service reference.
		Log.i("playerActivity", "Service disconnected");
	}
}
