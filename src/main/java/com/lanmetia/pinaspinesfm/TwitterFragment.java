/*
 * Builds its view in code: a WebView with JavaScript on and a plain WebViewClient, so pages and
 * links load inside the tab instead of a browser, opened at the configured Twitter URL.
 */
package com.lanmetia.pinaspinesfm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * NEWS tab: the station's Twitter page.
 */
public class TwitterFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(new AppConfig().getTwitterUrl());
		return webView;
	}
}
