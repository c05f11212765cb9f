/*
 * Checks that stream metadata from a local Station reaches the player screen and PlayerService,
 * and that album art is fetched only when the Station has a cover for the track. startStation
 * serves a single track title plus a covers folder holding one image named after the known track.
 * A test restarts the Station with another title to change what the next metadata poll sees.
 */
package com.lanmetia.pinaspinesfm;

import static com.lanmetia.pinaspinesfm.PlayerScreen.idle;
import static com.lanmetia.pinaspinesfm.PlayerScreen.idleFor;
import static com.lanmetia.pinaspinesfm.PlayerScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import station.Station;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Station station;

	private void startStation(String track) throws Exception {
		File covers = folder.newFolder();
		// The app icon is copied in as the only cover, named after the "Test Artist - Test Song"
		// pair, so that pair has art and any other pair has none.
		Files.copy(new File("src/main/res/drawable/icon.png").toPath(), new File(covers, "Test Artist - Test Song.png").toPath());
		station = new Station(Station.PORT, Arrays.asList(track), covers, folder.newFile());
		station.start();
	}

	@After
	public void stopStation() throws Exception {
		station.stop();
	}

	@Test
	public void theStreamTitleReachesTheHomeTabAndStopClearsIt() throws Exception {
		startStation("Test Artist - Test Song");
		PlayerScreen screen = new PlayerScreen();
		TextView nowPlaying = screen.activity.findViewById(R.id.homeNowPlaying);
		View holder = screen.activity.findViewById(R.id.homeNowPlayingHolder);
		assertEquals(new AppConfig().getSlogan(), ((TextView) screen.activity.findViewById(R.id.homeSlogan)).getText().toString());
		assertEquals("file:///android_asset/slidesv4.html", shadowOf((WebView) screen.activity.findViewById(R.id.slideView)).getLastLoadedUrl());
		// Opening the asset shows that slidesv4.html really exists in assets, not only that the
		// WebView was pointed at it; open throws if it is missing.
		screen.activity.getAssets().open("slidesv4.html").close();

		screen.activity.findViewById(R.id.buttonPlay).performClick();
		idleFor(100);
		// Triggers a metadata poll now, after playback has started, so the Station's title is
		// fetched within waitFor's limit.
		screen.service.startMetadataPolling();
		waitFor(() -> nowPlaying.getText().toString().equals("Test Artist - Test Song"));
		assertEquals(View.VISIBLE, holder.getVisibility());

		station.stop();
		// A title with no artist part: it fills the now-playing text while getArtist stays empty.
		startStation("Station Jingle");
		screen.service.startMetadataPolling();
		waitFor(() -> nowPlaying.getText().toString().equals("Station Jingle"));
		assertEquals("", PlayerService.getArtist());

		// Stopping hides the now-playing holder and clears the stored title.
		screen.activity.findViewById(R.id.buttonStops).performClick();
		idle();
		assertEquals(View.GONE, holder.getVisibility());
		assertEquals("", PlayerService.getTitle());
	}

	@Test
	public void albumArtIsFetchedForAKnownTrackOnly() throws Exception {
		startStation("Test Artist - Test Song");
		PlayerScreen screen = new PlayerScreen();
		screen.service.updateMetadata("Test Artist", "Test Song");
		waitFor(() -> PlayerService.getArtwork() != null);
		// The spaces in the cover's file name arrive percent-encoded in the artwork URL.
		assertEquals("http://localhost:8765/covers/Test%20Artist%20-%20Test%20Song.png", PlayerService.artworkUrl);

		screen.service.updateMetadata("Unknown Artist", "Test Song");
		// The lookup for the unknown pair runs on AsyncTask's serial executor. A latch queued
		// behind it is counted down only after the lookup has finished, and idle then runs any
		// result it posted to the main thread.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(10, TimeUnit.SECONDS);
		idle();
		assertNull(PlayerService.getArtwork());
		assertEquals("", PlayerService.artworkUrl);
	}
}
