/*
 * Holds the station's fixed settings as constants, public fields and getters that return literals.
 * Several classes build their own new AppConfig(), so a field changed on one instance is not seen
 * by the others.
 */
package com.lanmetia.pinaspinesfm;

import android.content.Context;

/**
 * The station's settings. Stream, album-art and form URLs point at the station on this machine.
 */
public class AppConfig {

	/**
	 * Base of both stream URLs and of the album-art search URL that AlbumArtTask builds.
	 */
	static final String STATION = "http://localhost:8765";

	/**
	 * Order matters: index 0 is the default server, the server menu's item id indexes this array,
	 * and nextServerIndex in PreferenceStore counts through it.
	 */
	public String[] streamUrls = { STATION + "/stream", STATION + "/stream2" };

	/** Shows the banner ad. */
	public boolean bannerAdEnabled = true;

	/** Loads the interstitial ad. */
	public boolean interstitialAdEnabled = true;

	public String developerEmail = "developer@pinaspinesfm.example";

	public String getBannerAdUnitId() {
		return "banner";
	}

	public String getInterstitialAdUnitId() {
		return "interstitial";
	}

	public String getThemeName() {
		return "default";
	}

	public String getAppName() {
		return "Pinas Pines FM";
	}

	public String getPackageName() {
		return "com.lanmetia.pinaspinesfm";
	}

	/** The form endpoint, Base64-encoded. */
	public String getFormUrl() {
		return "aHR0cDovL2xvY2FsaG9zdDo4NzY1L2Zvcm0=";
	}

	public String getSlogan() {
		return "Your music, all day long";
	}

	public String getFacebookPageId() {
		return "100000000000001";
	}

	public String getFacebookUrl() {
		return "https://www.facebook.com/pinaspinesfm";
	}

	public String getTwitterUrl() {
		return "https://twitter.com/pinaspinesfm";
	}

	public String getTwitterUserId() {
		return "200000002";
	}

	public String getInstagramUrl() {
		return "";
	}

	public String getInstagramUserId() {
		return "";
	}

	public String getWebsiteUrl() {
		return "https://www.pinaspinesfm.example";
	}

	public String getYoutubeUrl() {
		return "";
	}

	public String getContactEmail() {
		return "contact@pinaspinesfm.example";
	}

	public String getSupportEmail() {
		return "requests@pinaspinesfm.example";
	}

	public boolean isChatEnabled() {
		return false;
	}

	/**
	 * Looks up drawable/ + name + theme; 0 when there is none.
	 */
	public int getDrawableId(Context context, String name, String theme) {
		// Resolved by name at run time, so name "bg" with theme "_dark" looks up drawable/bg_dark
		// in the app's own package.
		return context.getResources().getIdentifier("drawable/" + name + theme, null, context.getPackageName());
	}
}
