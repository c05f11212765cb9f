/*
 * Checks the splash screen's start-up side effects and its hand-off to the player, then the
 * settings screen's toggles and reconnect-limit field, all through one PreferenceStore on the
 * application. The analytics opt-out is read from the GoogleAnalytics instance to show that the
 * analytics setting is applied, not only stored.
 */
package com.lanmetia.pinaspinesfm;

import static com.lanmetia.pinaspinesfm.PlayerScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashAndSettingsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final PreferenceStore settings = new PreferenceStore(app);

	private boolean optedOut() {
		return GoogleAnalytics.getInstance(app).getAppOptOut();
	}

	@Test
	public void theSplashAdvancesToTheFullBarThenOpensThePlayer() throws Exception {
		// Preset before the splash is created: the splash must clear fullstop, set startme and
		// turn the disabled analytics setting into an opt-out.
		settings.putBoolean("fullstop", true, "test");
		settings.putBoolean("enableanalytics", false, "test");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(settings.getBoolean("startme", false));
		assertFalse(settings.getBoolean("fullstop", true));
		assertTrue(optedOut());

		// A one-element array lets the lambda pass the started intent out of waitFor.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(PlayerActivity.class.getName(), next[0].getComponent().getClassName());
		// The progress bar is already full when the player is started.
		assertEquals(100, ((ProgressBar) splash.findViewById(R.id.progressBar2)).getProgress());
	}

	@Test
	public void eachToggleStoresItsSettingAndShowsItAgain() {
		ActivityController<SubSettings> controller = Robolectric.buildActivity(SubSettings.class).setup();
		SubSettings screen = controller.get();
		// With nothing stored, all three toggles start checked; one click on each turns it off and
		// stores false.
		int[] toggles = { R.id.toggleAutoPlay, R.id.toggleReconnect, R.id.toggleAnalytics };
		for (int id : toggles) {
			assertTrue(((ToggleButton) screen.findViewById(id)).isChecked());
			screen.findViewById(id).performClick();
		}
		assertFalse(settings.getBoolean("autoplay", true));
		assertFalse(settings.getBoolean("autoconnect", true));
		assertFalse(settings.getBoolean("enableanalytics", true));
		assertTrue(optedOut());
		// With the toggles off, the reconnect-limit field is disabled.
		assertFalse(screen.findViewById(R.id.settingTimeOut).isEnabled());

		// Pausing the settings screen finishes it.
		controller.pause();
		assertTrue(screen.isFinishing());
		// A new screen reads the stored values back, so every toggle now shows unchecked.
		screen = Robolectric.buildActivity(SubSettings.class).setup().get();
		for (int id : toggles) {
			assertFalse(((ToggleButton) screen.findViewById(id)).isChecked());
		}
		// Turning analytics back on stores true and lifts the opt-out at once.
		screen.findViewById(R.id.toggleAnalytics).performClick();
		assertTrue(settings.getBoolean("enableanalytics", false));
		assertFalse(optedOut());
	}

	@Test
	public void theReconnectCountFieldStoresWhatIsTyped() {
		SubSettings screen = Robolectric.buildActivity(SubSettings.class).setup().get();
		EditText timeout = screen.findViewById(R.id.settingTimeOut);
		// Shows 0 when nothing is stored; every edit is saved as typed, and clearing the field
		// stores 0 rather than an empty string.
		assertEquals("0", timeout.getText().toString());
		timeout.setText("3");
		assertEquals("3", settings.getString("timeout", null));
		timeout.setText("");
		assertEquals("0", settings.getString("timeout", null));
	}
}
