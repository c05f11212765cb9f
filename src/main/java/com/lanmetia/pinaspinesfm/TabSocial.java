/*
 * A social-links tab. onActivityCreated stores a fresh AppConfig in the static settings field,
 * binds eight icons, makes this fragment their click listener and hides icons whose configured
 * values are empty. onClick picks an intent by view id: an app or browser intent, or the
 * socialEmail or socialRequest activity. For the seven ids it handles, it prints any failure and
 * sends an analytics screen hit named after the icon from a finally block. getFacebookIntent and
 * getTwitterIntent prefer the installed app and fall back to the configured web URL.
 */
package com.lanmetia.pinaspinesfm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanmetia.social.socialEmail;
import com.lanmetia.social.socialRequest;

public class TabSocial extends Fragment implements View.OnClickListener{

	/**
	 * All eight icons are bound by id and given this fragment as their click listener in
	 * onActivityCreated.
	 */
	private ImageView facebookIcon, twitterIcon, instagramIcon, websiteIcon, 
	youtubeIcon, emailIcon, chatIcon, requestIcon;

	/**
	 * This field is static and reassigned in onActivityCreated(). The static intent builders read
	 * it, so onActivityCreated() must have run before they are called.
	 */
	public static AppConfig settings;
	
	/**
	 * Returns an intent for the Facebook app, or for the website if the app is missing.
	 */
	public static Intent getFacebookIntent(Context facebookContext){
		Intent intent;
		try {
			//Open the Facebook app by using fb://page/<pageID>
			facebookContext.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + settings.getFacebookPageId()));
		}
		catch (Exception e){
			//Open website if Facebook app is not installed
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getFacebookUrl()));
		}
		
		return intent;
	}
	
	/**
	 * This sets the icon visibility using the empty values returned from AppConfig
	 */
	private void updateIconVisibility(){
		// Facebook, Twitter and Instagram are hidden only when both their URL and their id are
		// empty; either value alone keeps the icon shown.
		if(settings.getFacebookUrl().equals("") && settings.getFacebookPageId().equals("")){
			facebookIcon.setVisibility(View.GONE);
		}
		else {
			facebookIcon.setVisibility(View.VISIBLE);
		}
		
		if(settings.getTwitterUrl().equals("") && settings.getTwitterUserId().equals("")){	
			twitterIcon.setVisibility(View.GONE);
		}
		else {
			twitterIcon.setVisibility(View.VISIBLE);
		}
		
		if(settings.getInstagramUrl().equals("") && settings.getInstagramUserId().equals("")){	
			instagramIcon.setVisibility(View.GONE);
		}
		else {
			instagramIcon.setVisibility(View.VISIBLE);
		}
		
		// Website, YouTube, email and request each depend on a single value; the request icon is
		// tied to the support email address.
		if(settings.getWebsiteUrl().equals("")){	
			websiteIcon.setVisibility(View.GONE);
		}
		else {
			websiteIcon.setVisibility(View.VISIBLE);
		}
		
		if(settings.getYoutubeUrl().equals("")){		
			youtubeIcon.setVisibility(View.GONE);
		}
		else {
			youtubeIcon.setVisibility(View.VISIBLE);
		}
		if(settings.getContactEmail().equals("")){	
			emailIcon.setVisibility(View.GONE);
		}
		else {
			emailIcon.setVisibility(View.VISIBLE);
		}
		if(settings.getSupportEmail().equals("")){	
			requestIcon.setVisibility(View.GONE);	
		}
		else {
			requestIcon.setVisibility(View.VISIBLE);
		}
		
		// The chat icon is shown only when isChatEnabled() returns true.
		if(!settings.isChatEnabled()){	
			chatIcon.setVisibility(View.GONE);
		}
		else {
			chatIcon.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns an intent for the Twitter app, or for the website if the app is missing.
	 */
	public static Intent getTwitterIntent(Context twitterContext){
		Intent intent;
		try {
			twitterContext.getPackageManager().getPackageInfo("com.twitter.android", 0);
			
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + settings.getTwitterUserId()));
			
		} catch (Exception e) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getTwitterUrl()));
		}

		return intent;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
	Bundle savedInstanceState) {  
		// Inflate the layout for this fragment  
		Log.i("TAB", "called");
		// Inflated with attachToRoot false, so the container attaches the view itself.
		return inflater.inflate(R.layout.tab_social, container, false);  
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		Activity activity = getActivity();
		// Reassigning the static field here replaces the AppConfig seen by every instance and by
		// the static intent builders.
		settings = new AppConfig();
		
		facebookIcon = (ImageView) activity.findViewById(R.id.scFacebook);
		twitterIcon = (ImageView) activity.findViewById(R.id.scTwitter);
		instagramIcon = (ImageView) activity.findViewById(R.id.scInstagram);
		websiteIcon = (ImageView) activity.findViewById(R.id.scWebsite);
		youtubeIcon = (ImageView) activity.findViewById(R.id.scYoutube);
		emailIcon = (ImageView) activity.findViewById(R.id.scEmail);
		chatIcon = (ImageView) activity.findViewById(R.id.scChat);
		requestIcon = (ImageView) activity.findViewById(R.id.scRequest);
		
		facebookIcon.setOnClickListener(this);
		twitterIcon.setOnClickListener(this);
		instagramIcon.setOnClickListener(this);
		websiteIcon.setOnClickListener(this);
		youtubeIcon.setOnClickListener(this);
		emailIcon.setOnClickListener(this);
		chatIcon.setOnClickListener(this);
		requestIcon.setOnClickListener(this);
		
		// Visibility is set after the listeners are attached, so hidden icons keep their listener.
		updateIconVisibility();
	}

	/**
	 * Click Listener override.
	 */
	@Override
	public void onClick(View v) {
		// Each handled case catches launch failures, such as no app able to handle the intent, and
		// prints them. The chat icon's id has no case, so its clicks do nothing here.
		switch (v.getId())	{
		case R.id.scFacebook:
			try {
				startActivity(getFacebookIntent(getActivity()));	
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				// The tracker comes from casting the application to Ganalytics; the cast throws if
				// the Application is of another type.
				Tracker fTracker = ((Ganalytics) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
				fTracker.setScreenName("[SOCIAL] Facebook");
				fTracker.send(new HitBuilders.AppViewBuilder()
					.build());
			}
			break;

		case R.id.scTwitter:
			try {
				startActivity(getTwitterIntent(getActivity()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				Tracker twTracker = ((Ganalytics) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
				twTracker.setScreenName("[SOCIAL] Twitter");
				twTracker.send(new HitBuilders.AppViewBuilder()
					.build());
			}
			break;	
				
		case R.id.scWebsite:
			try {
				// CATEGORY_BROWSABLE is added to the view action so the website URL resolves to an
				// app that can open links, such as a browser.
				Intent i = new Intent();  
				   i.setAction(Intent.ACTION_VIEW);
				   i.addCategory(Intent.CATEGORY_BROWSABLE);
				   i.setData(Uri.parse(settings.getWebsiteUrl())); 
				   startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				Tracker wTracker = ((Ganalytics) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
				wTracker.setScreenName("[SOCIAL] Website");
				wTracker.send(new HitBuilders.AppViewBuilder()
					.build());
			}
			break;	
				
		case R.id.scInstagram:
			try {
				// Instagram and YouTube open their configured URLs directly, with no check for an
				// installed app.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getInstagramUrl())));
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				Tracker iTracker = ((Ganalytics) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
				iTracker.setScreenName("[SOCIAL] Instagram");
				iTracker.send(new HitBuilders.AppViewBuilder()
					.build());
			}
			break;	
				
		case R.id.scYoutube:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getYoutubeUrl())));
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				Tracker yTracker = ((Ganalytics) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
				yTracker.setScreenName("[SOCIAL] Youtube");
				yTracker.send(new HitBuilders.AppViewBuilder()
					.build());
			}
			break;	
				
		case R.id.scEmail:
			try {
				Intent i = new Intent();
				// FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running socialEmail activity
				// forward instead of starting a second copy.
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				i.setClass(getActivity(), socialEmail.class);
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				Tracker eTracker = ((Ganalytics) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
				eTracker.setScreenName("[SOCIAL] Email");
				eTracker.send(new HitBuilders.AppViewBuilder()
					.build());
			}
			break;	
	
		case R.id.scRequest:		
			try {				
				// Same launch as the email case, but for the socialRequest activity.
				Intent i = new Intent();
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				i.setClass(getActivity(), socialRequest.class);
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				Tracker rTracker = ((Ganalytics) getActivity().getApplication()).getTracker(TrackerName.APP_TRACKER);
				rTracker.setScreenName("[SOCIAL] Request");
				rTracker.send(new HitBuilders.AppViewBuilder()
					.build());
			}
			break;	
		
		}
	}	
}
