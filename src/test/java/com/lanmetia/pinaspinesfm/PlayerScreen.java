/*
 * Test fixture that builds one PlayerActivity bound to a directly created PlayerService and
 * records every MediaPlayer created, so tests can reach the current player, read the status line
 * and step the main looper. The static helpers idle, idleFor and waitFor are shared by the other
 * tests.
 */
package com.lanmetia.pinaspinesfm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The player screen joined to its service as the host joins them: every stream prepares after
 * 100 ms and plays for an hour unless a test says otherwise.
 */
class PlayerScreen {
	final List<MediaPlayer> players = new ArrayList<>();
	final PlayerService service;
	final ActivityController<PlayerActivity> controller;
	final PlayerActivity activity;

	PlayerScreen() {
		// Set in the constructor, so a test wanting other media must install its own provider
		// afterwards; MediaInfo takes the duration, then the preparation delay, both in ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 100));
		// The create listener is global, so a later PlayerScreen replaces it and only the newest
		// screen's list keeps growing.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.setupService(PlayerService.class);
		// Registering the binder lets the activity's bindService reach this service; it must
		// happen before setup() creates and starts the activity.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.onBind(null));
		controller = Robolectric.buildActivity(PlayerActivity.class).setup();
		activity = controller.get();
		idle();
	}

	String status() {
		return activity.statusText.getText().toString();
	}

	MediaPlayer player() {
		// The newest player; this throws if no player has been created yet.
		return players.get(players.size() - 1);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper, its clock in step with real time, until the condition holds, for at most 10 s. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each pass advances the looper 20 ms and then sleeps 20 ms of real time, so posted delays
		// and real background work move forward together; after 10 s the wait fails.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached");
			}
			idleFor(20);
		}
	}
}
