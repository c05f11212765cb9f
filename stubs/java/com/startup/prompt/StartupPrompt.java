/*
 * Plain stand-in for the start-up prompt library: it shows nothing.
 */
package com.startup.prompt;

import android.app.Activity;

public class StartupPrompt {

	public StartupPrompt(Activity activity) {
	}

	public StartupPrompt setLocale(String locale) {
		return this;
	}

	public StartupPrompt setMode(int mode) {
		return this;
	}

	public void show() {
	}
}
