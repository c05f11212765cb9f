/*
 * Checks the suggestion form before sending. With no network only a network alert shows; otherwise
 * the first empty required field gets an alert and focus, and only a complete form is sent.
 */
package com.lanmetia.pinaspinesfm;

import android.view.View;

/**
 * Send of the suggestion form: checks the network, then name, email, subject and message in
 * that order; phone is not required.
 */
class SubmitClickListener implements View.OnClickListener {
	final Suggestions suggestions;

	SubmitClickListener(Suggestions suggestions) {
		this.suggestions = suggestions;
	}

	@Override
	public void onClick(View view) {
		if (suggestions.hasConnection()) {
			// Only an exactly empty string fails, so a field holding only spaces passes.
			if ("".equals(suggestions.nameField.getText().toString())) {
				suggestions.showAlert("Empty", "Name required!");
				suggestions.nameField.requestFocus();
			} else if ("".equals(suggestions.emailField.getText().toString())) {
				suggestions.showAlert("Empty", "Email required!");
				suggestions.emailField.requestFocus();
			} else if ("".equals(suggestions.subjectField.getText().toString())) {
				suggestions.showAlert("Empty", "Subject required!");
				suggestions.subjectField.requestFocus();
			} else if ("".equals(suggestions.messageField.getText().toString())) {
				suggestions.showAlert("Empty", "Message required!");
				suggestions.messageField.requestFocus();
			} else {
				// Disabled so a second tap cannot send twice; SuggestionCallback enables it again
				// when the reply arrives.
				suggestions.sendButton.setEnabled(false);
				suggestions.sendSuggestion();
			}
		} else {
			suggestions.showAlert("No network available", "Please check your internet connection.");
		}
	}
}
