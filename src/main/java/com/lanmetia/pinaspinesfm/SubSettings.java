/*
 * Shows and saves the app's playback settings: auto-play, auto-reconnect with its timeout, and
 * analytics opt-out, all kept in PreferenceStore. onCreate binds the views, routes the three
 * toggle clicks to onClick and paints themed backgrounds. onResume then copies the stored values
 * onto the controls. Each click flips the stored flag and sets the button to match. The three
 * flags default to true and the timeout to "0" when nothing is saved yet. The activity finishes
 * itself on pause, so every visit builds a new instance and reloads from storage.
 */
package com.lanmetia.pinaspinesfm;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.GoogleAnalytics;

/*
 * <p>
 * Change Application Settings
 * </p>
 */

public class SubSettings extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {
	
	/**
	 * The layout containers that applyBackgrounds paints from the theme. Each setting row has its
	 * own holder.
	 */
	private RelativeLayout mainHolder;
	private LinearLayout playHolder,reconnectHolder,analyticsHolder;

	private ToggleButton autoPlayToggle, reconnectToggle,
			analyticsToggle;
	
	
	private android.support.v7.app.ActionBar actionBar;
	EditText timeoutEdit;
	PreferenceStore preferences;
	private AppConfig serverConfig;
	private String themeName;
	
	/**
	 * Starts true. It is set false only when the title bar drawable for themeName cannot be found.
	 * All holders then fall back to the "default" drawables.
	 */
	private boolean themeAvailable = true;
	
	/**
	 * Attached to timeoutEdit in onCreate, so typing in the timeout field goes through this
	 * watcher.
	 */
	private TextWatcher timeoutWatcher = new TimeoutWatcher(this);

	/**
	 * Load saved toggle states
	 */
	private void loadToggleStates() {

		// Default true, so on a fresh install all three toggles show as on. The reconnect branch
		// also enables or disables the timeout field, which can only be edited while
		// auto-reconnect is on.
		if (preferences.getBoolean("autoplay", true)) {
			autoPlayToggle.setChecked(true);
		} else {
			autoPlayToggle.setChecked(false);

		}

		if (preferences.getBoolean("autoconnect", true)) {
			reconnectToggle.setChecked(true);
			timeoutEdit.setEnabled(true);

		} else {
			reconnectToggle.setChecked(false);
			timeoutEdit.setEnabled(false);

		}
		if (preferences.getBoolean("enableanalytics", true)) {
			analyticsToggle.setChecked(true);

		} else {
			analyticsToggle.setChecked(false);

		}
		// The timeout is stored as a string. PlayerService.reconnect parses it with
		// Integer.parseInt to get the reconnect limit.
		timeoutEdit.setText(preferences.getString("timeout", "0"));
	}

	/**
	 * On/Off Autoplay
	 */
	private void toggleAutoPlay() {

		// The stored value, not the button's state, decides the new value. The button is then set
		// explicitly so it matches storage even though a ToggleButton flips itself when clicked.
		// Example: stored true leads to storing false and setChecked(false).
		if (preferences.getBoolean("autoplay", true)) {
			preferences.putBoolean("autoplay", false,"toggleAutoConnect");
			autoPlayToggle.setChecked(false);
			Log.i("autoplay", "deactivated");
		} else {
			preferences.putBoolean("autoplay", true,"toggleAutoConnect");
			autoPlayToggle.setChecked(true);
			Log.i("autoplay", "activated");
		}
		
	}

	/**
	 * On/Off Auto-Reconnect
	 * <p>
	 * Additional Timeout settings
	 * </p>
	 */
	private void toggleReconnect() {

		if (preferences.getBoolean("autoconnect", true)) {
			preferences.putBoolean("autoconnect", false,"toggleAutoConnect");
			reconnectToggle.setChecked(false);
			timeoutEdit.setEnabled(false);
			// Greys the disabled timeout text. The enable branch restores the darker colour.
			timeoutEdit.setTextColor(Color.parseColor("#cccccc"));
			
			Log.i("autoconnect", "deactivated");
		} else {
			preferences.putBoolean("autoconnect", true,"toggleAutoConnect");
			reconnectToggle.setChecked(true);
			timeoutEdit.setEnabled(true);
			timeoutEdit.setTextColor(Color.parseColor("#333333"));
			Log.i("autoplay", "activated");
		}

	}
	


	/**
	 * On/Off Analytics
	 */
	private void toggleAnalytics() {
		
		if (preferences.getBoolean("enableanalytics", true)) {
			preferences.putBoolean("enableanalytics", false,"toggleAutoConnect");
			analyticsToggle.setChecked(false);
			// The opt-out takes effect at once. SplashActivity applies the same "enableanalytics"
			// key when the app starts.
			GoogleAnalytics.getInstance(getApplicationContext()).setAppOptOut(true);
			Log.i("enableanalytics", "deactivated");
		} else {
			preferences.putBoolean("enableanalytics", true,"toggleAutoConnect");
			analyticsToggle.setChecked(true);
			GoogleAnalytics.getInstance(getApplicationContext()).setAppOptOut(false);
			Log.i("enableanalytics", "activated");
		}
		
	}
	
	/**
	 * Change default theme
	 */
	private void applyBackgrounds() {

		// Only the title bar lookup is guarded. A missing themed drawable throws
		// Resources.NotFoundException, which switches the title bar to the default theme and
		// clears themeAvailable for the holders below.
		try {
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					serverConfig.getDrawableId(getApplicationContext(),
							"background_title_bar_", themeName)));
			
		} catch (Resources.NotFoundException ex) {
			// Set background to default if the theme resource is unavailable
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					serverConfig.getDrawableId(getApplicationContext(),
							"background_title_bar_", "default")));
			
			themeAvailable = false;
		}

		if (themeAvailable) {

			mainHolder.setBackgroundResource((serverConfig.getDrawableId(
					getApplicationContext(),
					"ab_background_textured_lanmetia", themeName)));
			//each holder 
			playHolder.setBackgroundResource(serverConfig.getDrawableId(getApplicationContext(),
							"ab_solid_lanmetia", themeName));
			reconnectHolder.setBackgroundResource((serverConfig.getDrawableId(
					getApplicationContext(),
					"ab_solid_lanmetia", themeName)));
			
			analyticsHolder.setBackgroundResource((serverConfig.getDrawableId(
					getApplicationContext(),
					"ab_solid_lanmetia", themeName)));
			
			timeoutEdit.setBackgroundResource((serverConfig.getDrawableId(
					getApplicationContext(),
					"ab_solid_lanmetia", themeName)));
			
		} else {
			// set default background
			
			playHolder.setBackgroundResource(serverConfig.getDrawableId(getApplicationContext(),
					"ab_solid_lanmetia", "default"));

			// set default background
			reconnectHolder.setBackgroundResource(serverConfig.getDrawableId(getApplicationContext(),
							"ab_solid_lanmetia", "default"));
			
			// set default background
			analyticsHolder.setBackgroundResource(serverConfig.getDrawableId(getApplicationContext(),
							"ab_solid_lanmetia", "default"));
			
			timeoutEdit.setBackgroundResource(serverConfig.getDrawableId(getApplicationContext(),
					"ab_solid_lanmetia", "default"));
			// set default background
			mainHolder.setBackgroundResource((serverConfig.getDrawableId(
					getApplicationContext(),
					"ab_background_textured_lanmetia", "default")));
		}

	}

	/**
	 * Handles On Click Functions
	 * 
	 * @param v
	 *            .. The View Object
	 */
	@Override
	public void onClick(View v) {

		// Only the three toggle ids are handled. Clicks from any other view are ignored.
		switch (v.getId()) {

		case R.id.toggleAutoPlay:
			toggleAutoPlay();
			break;

		case R.id.toggleReconnect:

			toggleReconnect();
			break;
		case R.id.toggleAnalytics:
			toggleAnalytics();
			break;
		}
	}



	/**
	 * Settings are Loaded
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings);
		
		actionBar = getSupportActionBar();
		
		// A custom title view replaces the standard action bar title. setSelected(true) lets a
		// marquee TextView scroll long text.
		View view = LayoutInflater.from(this).inflate(R.layout.actionbar_title_marquee, null);
		//change the title here
		((TextView) view.findViewById(R.id.title)).setText("SETTINGS");
		((TextView) view.findViewById(R.id.title)).setSelected(true);
		
		actionBar.setIcon(R.drawable.settings_icon);
		actionBar.setCustomView(view);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		// preferences, serverConfig and themeName must be set before applyBackgrounds runs at the
		// end of onCreate.
		preferences = new PreferenceStore(getApplicationContext());

		serverConfig = new AppConfig();

		themeName = serverConfig.getThemeName();

		autoPlayToggle = (ToggleButton) findViewById(R.id.toggleAutoPlay);
		reconnectToggle = (ToggleButton) findViewById(R.id.toggleReconnect);
		analyticsToggle = (ToggleButton) findViewById(R.id.toggleAnalytics);

		//background holder
		mainHolder = (RelativeLayout) findViewById(R.id.settingMainHolder);
		
		playHolder = (LinearLayout) findViewById(R.id.settingPlayHolder);
		
		reconnectHolder = (LinearLayout) findViewById(R.id.settingReconnectHolder);
		
		analyticsHolder = (LinearLayout) findViewById(R.id.settingAnalyticsHolder);
		
		autoPlayToggle.setOnClickListener(this);
		reconnectToggle.setOnClickListener(this);
		analyticsToggle.setOnClickListener(this);

		// timeoutEdit must be bound before applyBackgrounds, which gives it a background.
		timeoutEdit = (EditText) findViewById(R.id.settingTimeOut);
		timeoutEdit.addTextChangedListener(timeoutWatcher);
		
		applyBackgrounds();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// The up arrow closes the screen. Values are already saved on every click, so nothing is
		// lost.
		case android.R.id.home:
			this.finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Close Activity once it goes to the background
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing here means the next visit runs onCreate again, and themeAvailable starts as
		// true once more.
		this.finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume keeps the controls in line with storage, including changes
		// made elsewhere.
		loadToggleStates();
	}

}
