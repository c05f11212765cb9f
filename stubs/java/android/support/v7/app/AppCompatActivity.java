/*
 * Stand-in for the support library's AppCompatActivity; getSupportActionBar() returns its action bar.
 * It runs on the framework's action bar, which the app's theme provides.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * The support class extends FragmentActivity, not Activity directly.
 */
public class AppCompatActivity extends Activity {
	private ActionBar actionBar;

	public ActionBar getSupportActionBar() {
		if (actionBar == null) {
			actionBar = new ActionBar(getActionBar());
		}
		return actionBar;
	}
}
