/*
 * Stand-in for the support library's ActionBar, under the short member names the app calls.
 * It runs on the framework's android.app.ActionBar of the activity.
 */
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionBar {

	public static class Tab {
		final android.app.ActionBar.Tab tab;

		Tab(android.app.ActionBar.Tab tab) {
			this.tab = tab;
		}

		/** Sets the tab's text. */
		public Tab a(String text) {
			tab.setText(text);
			return this;
		}

		public Tab setTabListener(android.app.ActionBar.TabListener listener) {
			tab.setTabListener(listener);
			return this;
		}
	}

	private final android.app.ActionBar bar;

	public ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	/** Sets the custom view. */
	public void a(View view) {
		bar.setCustomView(view);
	}

	/** Sets the background. */
	public void a(Drawable background) {
		bar.setBackgroundDrawable(background);
	}

	/** Sets the icon. */
	public void a(int resId) {
		bar.setIcon(resId);
	}

	/** Shows home as up. */
	public void a(boolean showHomeAsUp) {
		bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	/** Shows the title. */
	public void b(boolean showTitle) {
		bar.setDisplayShowTitleEnabled(showTitle);
	}

	/** Shows the custom view. */
	public void c(boolean showCustom) {
		bar.setDisplayShowCustomEnabled(showCustom);
	}

	/** Sets the navigation mode; 2 is tabs. */
	@SuppressWarnings("deprecation")
	public void c(int mode) {
		bar.setNavigationMode(mode);
	}

	/** Creates a new tab. */
	@SuppressWarnings("deprecation")
	public Tab b() {
		return new Tab(bar.newTab());
	}

	@SuppressWarnings("deprecation")
	public void addTab(Tab tab) {
		bar.addTab(tab.tab);
	}

	@SuppressWarnings("deprecation")
	public void setSelectedNavigationItem(int position) {
		bar.setSelectedNavigationItem(position);
	}
}
