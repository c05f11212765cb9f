/*
 * Wraps one private SharedPreferences file named settings and commits every write at once. It also
 * keeps the reconnect run's state: nextServerIndex counts a reconnect and picks the next server,
 * isReconnectLimitReached ends the run, and save() clears the count.
 */
package com.lanmetia.pinaspinesfm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;

/**
 * The app's stored settings and the reconnect bookkeeping.
 */
public class PreferenceStore {
	private final SharedPreferences preferences;

	public PreferenceStore(Context context) {
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void putStrings(String key1, String key2, String value1, String value2) {
		// Both keys go into one edit, so they are committed together.
		preferences.edit().putString(key1, value1).putString(key2, value2).commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public void putBoolean(String key, boolean value, String from) {
		preferences.edit().putBoolean(key, value).commit();
		// The from argument only labels this log line.
		Log.i("PREFERENCES", key + "=" + value + " from " + from);
	}

	public int getReconnectCount() {
		return preferences.getInt("reconnectcount", 0);
	}

	/**
	 * Counts one more reconnect and returns the 1-based index of the server after the stored
	 * "currentServer", wrapping to the first; an unknown server gives the first.
	 */
	public int nextServerIndex(int count) {
		preferences.edit().putInt("reconnectcount", getReconnectCount() + 1).commit();
		// An unknown or unset currentServer gives -1 here.
		int current = Arrays.asList(new AppConfig().streamUrls).indexOf(getString("currentServer", ""));
		// With two servers, current 0 gives 1 % 2 + 1 = 2, current 1 gives 1, and -1 gives 1;
		// count 0 throws ArithmeticException.
		return (current + 1) % count + 1;
	}

	/**
	 * True once more than max reconnects were counted, which ends the reconnect run; 0 means no
	 * limit.
	 */
	public boolean isReconnectLimitReached(int max) {
		// With max 3, the fourth counted reconnect makes this true, and the count is reset before
		// returning.
		if (max > 0 && getReconnectCount() > max) {
			save();
			return true;
		}
		return false;
	}

	/**
	 * A stream started: the reconnect run is over.
	 */
	public void save() {
		preferences.edit().putInt("reconnectcount", 0).putBoolean("isreconnecting", false).commit();
	}
}
