/*
 * Exercises playback through PlayerScreen, which joins PlayerActivity to a bound PlayerService
 * whose shadow media players prepare in 100 ms. It covers start and stop, server choice and
 * reconnecting after stream errors, timers, volume, calls and audio focus, notifications, the
 * back-key dialog, rotation and the first-run dialog. Stored state is read and written through a
 * PreferenceStore on the same application, so keys set here, such as currentServer, startme,
 * timeout and isreconnecting, are the ones the service sees. Most steps click a view and then
 * drain or advance the main looper, where the app's state changes are posted.
 */
package com.lanmetia.pinaspinesfm;

import static com.lanmetia.pinaspinesfm.PlayerScreen.idle;
import static com.lanmetia.pinaspinesfm.PlayerScreen.idleFor;
import static com.lanmetia.pinaspinesfm.PlayerScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
	/**
	 * The configured stream URLs; index 0 is the default server, and the tests assume at least two
	 * entries.
	 */
	private final String[] urls = new AppConfig().streamUrls;
	private final Context app = RuntimeEnvironment.getApplication();
	private PreferenceStore settings;
	private PlayerScreen screen;

	@Before
	public void setUp() {
		// The store exists before any screen is opened inside a test, so settings written before
		// new PlayerScreen() are already in place at launch, as the autoplay and auto-reconnect
		// tests require.
		settings = new PreferenceStore(app);
	}

	private void click(int id) {
		screen.activity.findViewById(id).performClick();
		// Drains only tasks already due, without advancing the clock, so the click's posted
		// effects become visible.
		idle();
	}

	private void play() {
		click(R.id.buttonPlay);
		// 100 ms of looper time covers the 100 ms preparation delay set by PlayerScreen, so after
		// play() the stream has been prepared.
		idleFor(100);
	}

	/** Streams from the given URL end with the given error after 10 ms of playing. */
	private void failingStream(String url) {
		// Replaces the provider PlayerScreen installs, so it must be called after the screen is
		// built; other URLs still prepare in 100 ms and run for an hour.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3600000, 100);
			if (source.equals(DataSource.toDataSource(url))) {
				// The arguments are the playback offset in ms, then the what and extra codes
				// handed to the error listener.
				info.scheduleErrorAtOffset(10, 1, -1004);
			}
			return info;
		});
	}

	@Test
	public void playConnectsThenPlaysAndCountsTimeAndStopStops() throws Exception {
		screen = new PlayerScreen();
		click(R.id.buttonPlay);
		// CONNECTING shows before the looper advances, and PLAYING only after the preparation
		// delay.
		assertEquals("CONNECTING...", screen.status());
		idleFor(100);
		assertEquals("PLAYING", screen.status());
		assertEquals(urls[0], settings.getString("currentServer", null));
		// The playback time counts in real time, so waitFor keeps real and looper time in step
		// until one to nine seconds show.
		waitFor(() -> screen.activity.timerText.getText().toString().matches("00:0[1-9]"));

		click(R.id.buttonStops);
		assertEquals("STOPPED", screen.status());
		assertFalse(screen.player().isPlaying());
		// Stop releases the player, leaving its shadow in END rather than paused.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.player()).getState());
		// An explicit stop clears startme; the true default makes a missing key fail this check.
		assertFalse(settings.getBoolean("startme", true));
	}

	@Test
	public void aStreamThatCannotStartIsShownStopped() {
		screen = new PlayerScreen();
		click(R.id.buttonPlay);
		ShadowMediaPlayer player = shadowOf(screen.player());
		// EMULATE makes calls in an invalid state act as they would on a device instead of being
		// ignored.
		player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		player.setState(ShadowMediaPlayer.State.END);
		// Firing onPrepared by hand on a player forced into END makes the app's start fail, and
		// the screen must fall back to STOPPED.
		player.getOnPreparedListener().onPrepared(screen.player());
		idle();
		assertEquals("STOPPED", screen.status());
	}

	private static long timerThreads() {
		// Counts live threads carrying java.util.Timer's default Timer-N names, so a Timer left
		// running shows up in the count.
		return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
	}

	@Test
	public void eachTimerRunsOnceAndEndsWithItsScreenOrService() throws Exception {
		long before = timerThreads();
		screen = new PlayerScreen();
		play();
		// Playing twice must not start a second timer of any kind.
		play();
		// The service's metadata poll and playback watch, and the screen's playback time.
		waitFor(() -> timerThreads() <= before + 3);
		// Destroying both the activity and the service must cancel every timer they started.
		screen.controller.destroy();
		screen.service.onDestroy();
		waitFor(() -> timerThreads() <= before);
	}

	@Test
	public void serverListPlaysTheChosenServer() {
		screen = new PlayerScreen();
		click(R.id.buttonServerList);
		ShadowAlertDialog popup = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("SELECT STREAMING SERVER", popup.getTitle().toString());
		ListAdapter items = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
		assertEquals(urls.length, items.getCount());
		assertEquals("STREAMING SERVER 2", items.getItem(1).toString());

		// Picking the second entry stores its URL as current and starts playing it.
		popup.clickOnItem(1);
		idleFor(100);
		assertEquals(urls[1], settings.getString("currentServer", null));
		assertEquals("PLAYING", screen.status());
	}

	@Test
	public void aFailingStreamReconnectsToTheNextServer() throws Exception {
		screen = new PlayerScreen();
		failingStream(urls[0]);
		// From no stored server this advances to server 1, which is urls[0] (the index is 1-based,
		// as reconnectRules shows), and adds one to the reconnect count.
		settings.nextServerIndex(urls.length);
		play();
		idleFor(10);
		waitFor(() -> screen.status().equals("RECONNECTING..."));
		assertEquals(urls[1], settings.getString("currentServer", null));

		// The reconnect prepares urls[1], which has no scheduled error, and the successful start
		// resets the reconnect count.
		waitFor(() -> screen.status().equals("PLAYING"));
		assertTrue(screen.player().isPlaying());
		assertEquals(0, settings.getReconnectCount());
	}

	@Test
	public void cancelEndsTheReconnectRun() throws Exception {
		screen = new PlayerScreen();
		// Every URL fails here, so the service keeps reconnecting until it is cancelled.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3600000, 100);
			info.scheduleErrorAtOffset(10, 1, -1004);
			return info;
		});
		play();
		idleFor(10);
		waitFor(() -> screen.status().equals("RECONNECTING..."));

		// Cancel shows CANCELLING at once and clears startme; the run ends as STOPPED, with
		// urls[1], the server it had moved to, left current.
		click(R.id.buttonCancel);
		assertEquals("CANCELLING...", screen.status());
		assertFalse(settings.getBoolean("startme", true));
		waitFor(() -> screen.status().equals("STOPPED"));
		assertEquals(urls[1], settings.getString("currentServer", null));
	}

	@Test
	public void reconnectRules() {
		screen = new PlayerScreen();
		PlayerService service = screen.service;
		settings.putString("currentServer", urls[0]);
		// Worked example: from urls[0] the next index is 2, from urls[1] it wraps to 1, and from
		// an unknown URL it starts at 1.
		assertEquals(2, settings.nextServerIndex(urls.length));
		settings.putString("currentServer", urls[1]);
		assertEquals(1, settings.nextServerIndex(urls.length));
		settings.putString("currentServer", "http://elsewhere/");
		assertEquals(1, settings.nextServerIndex(urls.length));

		// The limit: at most "timeout" reconnects, 0 for no limit; reaching it ends the run.
		assertFalse(settings.isReconnectLimitReached(3));
		// The three advances above made the count 3: a limit of 3 is not yet passed, a limit of 2
		// is, and that check resets the count to 0.
		assertTrue(settings.isReconnectLimitReached(2));
		assertEquals(0, settings.getReconnectCount());
		for (int i = 0; i < 50; i++) {
			settings.nextServerIndex(urls.length);
		}
		assertFalse(settings.isReconnectLimitReached(0));

		// Past the stored limit, the service stops instead of reconnecting.
		settings.save();
		// The limit is stored as text; with 1, the manual advance below plus the reconnect attempt
		// passes it, so reconnect stops the stream and leaves urls[1], set by that advance,
		// current.
		settings.putString("timeout", "1");
		settings.putString("currentServer", urls[0]);
		play();
		settings.nextServerIndex(urls.length);
		service.reconnect();
		idle();
		assertEquals("STOPPED", screen.status());
		assertEquals(urls[1], settings.getString("currentServer", null));

		// A full stop stops too.
		settings.putString("timeout", "0");
		play();
		service.requestFullStop("test");
		service.reconnect();
		idle();
		assertEquals("STOPPED", screen.status());
		assertFalse(screen.player().isPlaying());
	}

	@Test
	public void withAutoReconnectOffAFailingStreamStops() {
		// Written before the screen opens, so the service starts with auto-reconnect off; the
		// failing urls[0] then stays current.
		settings.putBoolean("autoconnect", false, "test");
		screen = new PlayerScreen();
		failingStream(urls[0]);
		play();
		idleFor(10);
		assertEquals("STOPPED", screen.status());
		assertEquals(urls[0], settings.getString("currentServer", null));
	}

	@Test
	public void aStartedStreamEndsTheReconnectRun() {
		screen = new PlayerScreen();
		// Simulates a run in progress, with the flag set and two reconnects counted; a successful
		// play must clear both.
		settings.putBoolean("isreconnecting", true, "test");
		settings.nextServerIndex(urls.length);
		settings.nextServerIndex(urls.length);
		play();
		assertEquals(0, settings.getReconnectCount());
		assertFalse(settings.getBoolean("isreconnecting", true));
	}

	@Test
	public void autoplayStartsTheStoredServerOnLaunch() {
		settings.putBoolean("startme", true, "test");
		settings.putString("currentServer", urls[1]);
		screen = new PlayerScreen();
		assertEquals("CONNECTING...", screen.status());
		idleFor(100);
		assertEquals("PLAYING", screen.status());
		assertEquals(urls[1], settings.getString("currentServer", null));
	}

	@Test
	public void playWithoutConnectionSaysSo() {
		screen = new PlayerScreen();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(R.id.buttonPlay);
		assertEquals("NO INTERNET CONNECTION", screen.status());
	}

	@Test
	public void sliderAndKeysSetTheMusicVolume() {
		screen = new PlayerScreen();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		((SeekBar) screen.activity.findViewById(R.id.volume)).setProgress(5);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		screen.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		screen.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void aCallPausesAndItsEndResumesAndLostFocusLowersTheVolume() {
		screen = new PlayerScreen();
		play();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call pauses the player and marks the service paused; returning to idle resumes
		// playback.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle();
		assertFalse(screen.player().isPlaying());
		assertTrue(screen.service.paused);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle();
		assertTrue(screen.player().isPlaying());
		assertEquals("PLAYING", screen.status());

		// The listener from the app's last audio-focus request; a transient loss lowers the volume
		// to 0.2, and regaining focus restores 1.0.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
				.getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertEquals(0.2f, shadowOf(screen.player()).getLeftVolume(), 0.001f);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(1.0f, shadowOf(screen.player()).getLeftVolume(), 0.001f);
	}

	@Test
	public void leavingShowsTheNotificationAndQuitAsks() {
		screen = new PlayerScreen();
		play();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Pausing the activity shows one notification, and resuming removes it.
		screen.controller.pause();
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		screen.controller.resume();
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());

		screen.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("SELECT ACTION", shadowOf(dialog).getTitle().toString());
		// The negative button moves the task to the back and keeps playing; the positive button,
		// used next, finishes the activity and stops the service.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(shadowOf(screen.activity).isTaskMovedToBack());
		assertTrue(screen.player().isPlaying());

		screen.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(screen.activity.isFinishing());
		assertFalse(screen.service.isPlaying());
	}

	@Test
	public void rotationReappliesThePlayerState() {
		screen = new PlayerScreen();
		play();
		// Blanking the status first shows that onConfigurationChanged writes it again from the
		// service's state.
		screen.activity.statusText.setText("");
		Configuration landscape = new Configuration(screen.activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		screen.activity.onConfigurationChanged(landscape);
		idle();
		assertEquals("PLAYING", screen.status());
	}

	@Test
	public void theFirstTimeDialogStaysAwayOnceAcknowledged() {
		screen = new PlayerScreen();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("First Time Usage", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// A second screen shows no new dialog: the latest alert is still the one already
		// acknowledged.
		new PlayerScreen();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}
}
