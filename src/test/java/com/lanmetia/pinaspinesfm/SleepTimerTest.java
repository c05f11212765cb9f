/*
 * Tests the sleep timer menu on a fresh PlayerScreen per test, with settings read from a
 * PreferenceStore on its activity. openTimerMenu taps the timer button, checks the dialog title
 * and returns the list so items can be read and clicked. The first item offers 1 HOUR while no
 * timer runs and CANCEL TIMER while one does.
 */
package com.lanmetia.pinaspinesfm;

import static com.lanmetia.pinaspinesfm.PlayerScreen.idle;
import static com.lanmetia.pinaspinesfm.PlayerScreen.idleFor;
import static com.lanmetia.pinaspinesfm.PlayerScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own screen before the store
	 * is built from its activity.
	 */
	private final PlayerScreen screen = new PlayerScreen();
	private final PreferenceStore settings = new PreferenceStore(screen.activity);

	private ListAdapter openTimerMenu() {
		screen.activity.findViewById(R.id.buttonSleepTimer).performClick();
		idle();
		assertEquals("SLEEP TIMER", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		return ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
	}

	private String sleepTimerText() {
		return screen.activity.sleepTimerText.getText().toString();
	}

	@Test
	public void oneHourCountsDownAndCancelClearsIt() throws Exception {
		ListAdapter items = openTimerMenu();
		assertEquals(6, items.getCount());
		assertEquals("1 HOUR", items.getItem(0).toString());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		assertEquals(View.VISIBLE, screen.activity.timerHolder.getVisibility());
		assertEquals("on", settings.getString("timer", ""));
		// waitFor keeps real and looper time together until the display, counting down from one
		// hour, reads between 00:59:50 and 00:59:58.
		waitFor(() -> sleepTimerText().matches("00:59:5[0-8]"));

		items = openTimerMenu();
		assertEquals("CANCEL TIMER", items.getItem(0).toString());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		assertEquals(View.INVISIBLE, screen.activity.timerHolder.getVisibility());
		assertEquals("off", settings.getString("timer", ""));
		// Cancelling stores timer off, and the service's timer state returns to the TIMER label.
		assertEquals("TIMER", screen.service.getTimerState());
	}

	@Test
	public void theEndOfTheCountdownStopsTheStreamAndClearsTheTimer() throws Exception {
		screen.activity.findViewById(R.id.buttonPlay).performClick();
		idleFor(100);
		openTimerMenu();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		// Shortens the running countdown to 2 so that its end arrives within waitFor's 10 s.
		screen.service.setCountdown(2);
		waitFor(() -> screen.activity.timerHolder.getVisibility() == View.INVISIBLE);
		assertEquals("STOPPED", screen.status());
		assertFalse(screen.service.isPlaying());
		// The end of the countdown stops through a full stop, which is still marked pending after
		// the stream has stopped.
		assertTrue(screen.service.fullStopPending);
		assertEquals("off", settings.getString("timer", ""));
		assertEquals("TIMER", sleepTimerText());
	}
}
