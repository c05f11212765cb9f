/*
 * A home tab showing the station slogan, a now-playing line and a WebView of local slides. Views
 * are bound in onActivityCreated. Each onResume registers one StatusReceiver for seven broadcast
 * actions, refreshes the now-playing text from PlayerService's static getters and reloads the
 * slides. onPause unregisters the receiver.
 */
package com.lanmetia.pinaspinesfm;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabHome extends Fragment{
	private StatusReceiver receiver;
	
	private TextView sloganView, nowPlayingView;
	private ImageView logoView;
	private LinearLayout nowPlayingHolder;
	
	private AppConfig settings;
	
	private WebView slideView;

	/**
	 * This will set Now Playing to empty and hide the layout holder.
	 */
	public void clearNowPlaying(){
		PlayerService.clearMetadata();
		nowPlayingView.setText("");
		nowPlayingHolder.setVisibility(View.GONE);
	}
	
	public void checkNowPlaying(){
		if (PlayerService.getArtwork() != null && "".equals(PlayerService.getArtist())) {
			"".equals(PlayerService.getTitle());
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
			Bundle savedInstanceState) {  
			// Inflate the layout for this fragment  
			return inflater.inflate(R.layout.tab_home, container, false);  
	}
	
	public void updateNowPlaying(){
		// getArtist and getTitle must not return null, since equals is called on them. Only a
		// title shows the title, only an artist shows the artist, and neither hides the holder but
		// leaves the old text in place. Both present, for example "A" and "T", shows "A - T".
		String artist = PlayerService.getArtist();
		String title = PlayerService.getTitle();
		
		
		if (artist.equals("") && !title.equals(""))
		{
			nowPlayingHolder.setVisibility(View.VISIBLE);
			nowPlayingView.setText(title);
		}
		else if (!artist.equals("") && title.equals(""))
		{
			nowPlayingHolder.setVisibility(View.VISIBLE);
			nowPlayingView.setText(artist);
		}
		else if (artist.equals("") && title.equals("")){
			nowPlayingHolder.setVisibility(View.GONE);
		}
		else {
			nowPlayingHolder.setVisibility(View.VISIBLE);
			nowPlayingView.setText(artist+" - "+title);
		}
		
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Views are found by id through getActivity(), so these ids must exist in that layout when
		// this runs.
		sloganView = (TextView) getActivity().findViewById(R.id.homeSlogan);
		nowPlayingView = (TextView) getActivity().findViewById(R.id.homeNowPlaying);
		logoView = (ImageView) getActivity().findViewById(R.id.homeLogo);
		
		nowPlayingHolder = (LinearLayout) getActivity().findViewById(R.id.homeNowPlayingHolder);
		// The holder stays hidden until updateNowPlaying finds an artist or a title.
		nowPlayingHolder.setVisibility(View.GONE);
		
		settings = new AppConfig();
		
		slideView = (WebView) getActivity().findViewById(R.id.slideView);
		WebSettings webSettings = slideView.getSettings();
		// The slide page gets JavaScript and DOM storage, and every request carries the fixed user
		// agent string set below.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.4; en-gb; ManylandWebView) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
		webSettings.setDomStorageEnabled(true);
		
		// API 14 (Ice Cream Sandwich) and later load slidesv4.html; older versions load
		// slidesv2.html.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			try {
				slideView.loadUrl("file:///android_asset/slidesv4.html");
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		else{
			try {
				slideView.loadUrl("file:///android_asset/slidesv2.html");
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The receiver is created on the first resume and reused on later ones.
		if (receiver == null)
        {       	
        	receiver = new StatusReceiver(this);     
        }

        // Each call adds another filter to the same receiver; the single unregisterReceiver call
        // in onPause removes all seven.
        getActivity().registerReceiver(receiver, new IntentFilter("METADATA_UPDATED"));
        getActivity().registerReceiver(receiver, new IntentFilter("ALBUM_UPDATED"));  
        getActivity().registerReceiver(receiver, new IntentFilter("STOPPED"));
        getActivity().registerReceiver(receiver, new IntentFilter("RECONNECTING"));
        getActivity().registerReceiver(receiver, new IntentFilter("ERROR"));
        getActivity().registerReceiver(receiver, new IntentFilter("CONNECTING"));
        getActivity().registerReceiver(receiver, new IntentFilter("NO_INTERNET_CONNECTION"));
        
        updateNowPlaying();
        sloganView.setText(settings.getSlogan());
        sloganView.setSelected(true);
        nowPlayingView.setSelected(true);
        
		// The slides reload on every resume, chosen by the same API-level test as in
		// onActivityCreated.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			try {
				slideView.loadUrl("file:///android_asset/slidesv4.html");
			}
			catch (Exception e){
			}
		}
		else {
			try {
				slideView.loadUrl("file:///android_asset/slidesv2.html");
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	
	@Override
	public void onPause() {
		super.onPause();
		
		if (receiver != null)
        {
            getActivity().unregisterReceiver(receiver);
        }
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
