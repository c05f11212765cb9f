/*
 * Click handler that finishes the song request activity passed to its constructor, so a tap on the
 * attached view closes that form.
 */
package com.lanmetia.social;

import android.view.View;

/**
 * Close of the song request form.
 */
class RequestCloseClickListener implements View.OnClickListener {
	final socialRequest requestActivity;

	RequestCloseClickListener(socialRequest request) {
		this.requestActivity = request;
	}

	@Override
	public void onClick(View view) {
		requestActivity.finish();
	}
}
