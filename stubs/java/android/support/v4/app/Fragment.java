/*
 * Stand-in for the support library's Fragment, under the short member names the app calls.
 * It runs on the framework's android.app.Fragment.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

	/** Creates the fragment's view. */
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	/** The activity has been created and the view is in place. */
	public void d(Bundle savedInstanceState) {
	}

	public void n() {
	}

	public void o() {
	}

	public void p() {
	}

	public final Activity g() {
		return getActivity();
	}

	public void a(Intent intent) {
		startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		d(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		n();
	}

	@Override
	public void onPause() {
		super.onPause();
		o();
	}

	@Override
	public void onStop() {
		super.onStop();
		p();
	}
}
