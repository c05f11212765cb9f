/*
 * Handles the reply to a suggestion send. It re-enables the send button that SubmitClickListener
 * disabled, reads response.success from the JSON into the form's sendResult, dismisses any
 * progress dialog and then shows one outcome. The result word picks the message; when it matches
 * none, the HTTP status decides, and after that a generic failure.
 */
package com.lanmetia.pinaspinesfm;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the endpoint's reply to a suggestion into feedback, as the email form does.
 */
class SuggestionCallback extends AjaxCallback<JSONObject> {
	final Suggestions suggestions;

	SuggestionCallback(Suggestions suggestions) {
		this.suggestions = suggestions;
	}

	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
		Log.i("AJAX RESULTS CODE", status.getCode() + "");
		// Re-enabled before anything else so the user can retry whatever the outcome.
		suggestions.sendButton.setEnabled(true);
		try {
			// A failed request hands no reply; it and a reply without the keys leave no result.
			if (json == null) throw new JSONException("No reply");
			suggestions.sendResult = json.getJSONObject("response").getString("success");
		} catch (JSONException e) {
			e.printStackTrace();
			// Cleared so a result from an earlier send cannot be shown for this one.
			suggestions.sendResult = null;
		}
		if (suggestions.progressDialog != null) {
			suggestions.progressDialog.dismiss();
		}

		// Only "ok" swaps the send controls for the close button that CloseClickListener handles.
		if ("ok".equals(suggestions.sendResult)) {
			suggestions.okHolder.setVisibility(View.GONE);
			suggestions.closeHolder.setVisibility(View.VISIBLE);
			Toast toast = Toast.makeText(suggestions, "Message Sent", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
		} else if ("emailbanned".equals(suggestions.sendResult)) {
			suggestions.showAlert("Error", "Your email has been banned!");
		} else if ("invalidemail".equals(suggestions.sendResult)) {
			suggestions.showAlert("Invalid", "Required valid email!");
		} else if ("failed".equals(suggestions.sendResult)) {
			suggestions.showAlert("Failed to send", "Please try again later!");
		} else if ("notsent".equals(suggestions.sendResult)) {
			suggestions.showAlert("Failed to send", "There's a problem with the server at the moment. Please try again later.");
		} else if ("ipbanned".equals(suggestions.sendResult)) {
			suggestions.showAlert("Failed to send", "Your IP has been banned.");
		} else if (status.getCode() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
			suggestions.showAlert("Server Problem", "Our server might have problem. Please try again later.");
		} else if ("error".equals(suggestions.sendResult)) {
			suggestions.showAlert("Data Error", "Your entry could not be processed!");
		} else {
			suggestions.showAlert("Failed", "Unknown problem. Please try again later");
		}
	}
}
