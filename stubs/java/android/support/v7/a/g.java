/*
 * Stand-in for the support library's action-bar activity; f() returns its action bar.
 * It runs on the framework's action bar, which the app's theme provides.
 */
package android.support.v7.a;

import android.app.Activity;
import android.support.v7.app.ActionBar;

public class g extends Activity {
	private ActionBar actionBar;

	public ActionBar f() {
		if (actionBar == null) {
			actionBar = new ActionBar(getActionBar());
		}
		return actionBar;
	}
}
