/*
 * Closes the suggestion screen; SuggestionCallback reveals this button's holder after a successful
 * send.
 */
package com.lanmetia.pinaspinesfm;

import android.view.View;

/**
 * Close of the suggestion form.
 */
class CloseClickListener implements View.OnClickListener {
	final Suggestions suggestions;

	CloseClickListener(Suggestions suggestions) {
		this.suggestions = suggestions;
	}

	@Override
	public void onClick(View view) {
		suggestions.finish();
	}
}
