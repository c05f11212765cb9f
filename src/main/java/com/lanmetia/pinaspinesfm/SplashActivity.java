package com.lanmetia.pinaspinesfm;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * <p>
 * Splash screen with a progress bar
 * </p>
 */

public class SplashActivity extends Activity {
	int progress = 0;
	Handler handler = new Handler();
	ProgressBar progressBar;
	int progressStep = 1;
	private PreferenceStore preferences;

	/**
	 * Move Progress Bar
	 *
	 * @return the progress
	 */
	protected int advanceProgress() {

		try {
			// Blocks for 30 ms per step, so this must run off the UI thread, as SplashThread does.
			Thread.sleep(30);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		progress += 1;

		return progress;
	}

	/**
	 * Shows the splash layout with its loading bar
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash);

		progressBar = (ProgressBar) this.findViewById(R.id.progressBar2);

		preferences = new PreferenceStore(getApplicationContext());
		
		Thread splashThread = new SplashThread(this);
		splashThread.start();
		
		// Passes false when the preference is on or unset, and true when it is off, the same as
		// toggleAnalytics.
		if(preferences.getBoolean("enableanalytics", true)){
			GoogleAnalytics.getInstance(getApplicationContext()).setAppOptOut(false);
		}else{
			GoogleAnalytics.getInstance(getApplicationContext()).setAppOptOut(true);	
		}
		
		// Clears the full stop that PlayerService.onDestroy stored, so each launch starts
		// un-stopped.
		preferences.putBoolean("fullstop",false,"splash on create");
		preferences.putBoolean("startme",true,"splash");

	}

	/**
	 * Pause, finish as its goal is accomplished
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause keeps the splash off the back stack.
		this.finish();
	}

	
	

}
