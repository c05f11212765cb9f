/*
 * AppCompat activity whose createActionBarHelper gives SwipeAdapter the support action bar, or
 * null when the theme has none.
 */
package com.lanmetia.pinaspinesfm;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * An activity with the support action bar.
 */
public class BaseActivity extends AppCompatActivity {

	protected ActionBar createActionBarHelper() {
		return getSupportActionBar();
	}
}
