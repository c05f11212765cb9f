/*
 * Runs one Robolectric test as a standalone program. It registers a directly created PlayerService
 * as the binding target, launches whatever activity the manifest names as launcher, and polls
 * until that activity starts another. It then opens that second activity visible, advances two
 * seconds of looper time and renders its window into a PNG. main drives the test through JUnitCore
 * and turns its outcome into the process exit code.
 */
package com.lanmetia.pinaspinesfm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app under Robolectric from the manifest's launcher activity, through the splash into
 * the player screen, prints the player's status and writes target/player-screen.png. Only the
 * host's part is done here: media info for the stream URLs, the service binding and opening the
 * activity that the splash started.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		// Failure traces are printed first; the exit status is 0 only when every test passed, so a
		// calling script can detect failure.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// Every data source reports an effectively endless duration (Integer.MAX_VALUE ms) and a
		// 500 ms preparation delay, so no stream reaches its end during the run.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 500));
		Application app = RuntimeEnvironment.getApplication();
		PlayerService service = Robolectric.setupService(PlayerService.class);
		// Without this registration, the app's bindService for PlayerService would have no binder
		// to connect to under Robolectric.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.onBind(null));

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		Intent next;
		// Sleeps real time and drains the main looper in 100 ms steps until the splash has started
		// something; there is no time limit, so this spins forever if nothing is started.
		while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Activity player = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().visible().get();
		// Two seconds of looper time pass the 500 ms preparation delay before the status text is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		System.out.println("Player status: " + ((PlayerActivity) player).statusText.getText());

		View screen = player.getWindow().getDecorView();
		// visible() has laid the decor view out, so its width and height size the bitmap; a zero
		// size would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, and the target folder must
		// already exist or FileOutputStream throws.
		File file = new File("target/player-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
