/*
 * Click handler that finishes the email form activity it was given at construction, closing that
 * screen on any tap.
 */
package com.lanmetia.social;

import android.view.View;

/**
 * Close of the email form.
 */
class EmailCloseClickListener implements View.OnClickListener {
	final socialEmail emailActivity;

	EmailCloseClickListener(socialEmail email) {
		this.emailActivity = email;
	}

	@Override
	public void onClick(View view) {
		emailActivity.finish();
	}
}
