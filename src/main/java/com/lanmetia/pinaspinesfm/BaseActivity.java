package com.lanmetia.pinaspinesfm;

import android.support.v7.app.ActionBar;

/**
 * An activity with the support action bar.
 */
public class BaseActivity extends android.support.v7.a.g {

	protected ActionBar createActionBarHelper() {
		return f();
	}
}
