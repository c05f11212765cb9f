/*
 * Builds the about page in code rather than from a layout: one centred TextView with the app name
 * on the first line and "Version " plus the app_version string on the second.
 */
package com.lanmetia.pinaspinesfm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * ABOUT tab: the app's name and version.
 */
public class AboutFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView about = new TextView(getActivity());
		about.setGravity(Gravity.CENTER);
		about.setText(getString(R.string.app_name) + "\nVersion " + getString(R.string.app_version));
		return about;
	}
}
