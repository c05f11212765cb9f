/*
 * Stand-in for the support library's ActionBar, with the members the app calls.
 * It runs on the framework's android.app.ActionBar of the activity.
 */
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionBar {
	public static final int NAVIGATION_MODE_TABS = android.app.ActionBar.NAVIGATION_MODE_TABS;

	public static class Tab {
		final android.app.ActionBar.Tab tab;

		Tab(android.app.ActionBar.Tab tab) {
			this.tab = tab;
		}

		public Tab setText(CharSequence text) {
			tab.setText(text);
			return this;
		}

		/**
		 * The support Tab takes its own ActionBar.TabListener, not the framework's.
		 */
		public Tab setTabListener(android.app.ActionBar.TabListener listener) {
			tab.setTabListener(listener);
			return this;
		}
	}

	private final android.app.ActionBar bar;

	/**
	 * The support ActionBar is abstract and has no such constructor.
	 */
	public ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void setCustomView(View view) {
		bar.setCustomView(view);
	}

	public void setBackgroundDrawable(Drawable background) {
		bar.setBackgroundDrawable(background);
	}

	public void setIcon(int resId) {
		bar.setIcon(resId);
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public void setDisplayShowTitleEnabled(boolean showTitle) {
		bar.setDisplayShowTitleEnabled(showTitle);
	}

	public void setDisplayShowCustomEnabled(boolean showCustom) {
		bar.setDisplayShowCustomEnabled(showCustom);
	}

	@SuppressWarnings("deprecation")
	public void setNavigationMode(int mode) {
		bar.setNavigationMode(mode);
	}

	@SuppressWarnings("deprecation")
	public Tab newTab() {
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
