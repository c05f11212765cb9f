/*
 * Re-runs the activity's initialize with the reason ConfigurationChanged, the same refresh the
 * service connection runs with ServiceConnected.
 */
package com.lanmetia.pinaspinesfm;

/**
 * Re-applies the player state after a rotation.
 */
class ConfigChangeRunnable implements Runnable {
	final PlayerActivity activity;

	ConfigChangeRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.initialize("ConfigurationChanged");
	}
}
