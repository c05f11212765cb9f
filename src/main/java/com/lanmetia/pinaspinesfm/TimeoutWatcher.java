/*
 * Writes the field to the timeout setting after every edit, so the stored value always matches the
 * text; an emptied field stores "0", and any other text is stored unchecked.
 */
package com.lanmetia.pinaspinesfm;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stores the reconnect count field in "timeout"; an empty field stores "0".
 */
class TimeoutWatcher implements TextWatcher {
	final SubSettings settings;

	TimeoutWatcher(SubSettings settings) {
		this.settings = settings;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		settings.preferences.putString("timeout", s.length() == 0 ? "0" : s.toString());
	}
}
