/*
 * Robolectric tests of the player activity that PlayerScreen builds: its four action-bar tabs with
 * swipeable pages, the social icons on the third page, and the options menu. Each check clicks a
 * view or menu item and calls idle() so queued work runs. It then reads the next intent that the
 * shadow activity recorded as started and, where tracking is checked, the screen name of the
 * newest hit kept by the stub Tracker. JUnit makes a new instance for each test method, so every
 * test gets its own screen, activity, config and tracker from the field initialisers.
 */
package com.lanmetia.pinaspinesfm;

import static com.lanmetia.pinaspinesfm.PlayerScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.lanmetia.social.socialEmail;
import com.lanmetia.social.socialRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TabsAndMenuTest {
	private final PlayerScreen screen = new PlayerScreen();
	private final PlayerActivity activity = screen.activity;
	private final AppConfig config = new AppConfig();
	/**
	 * lastHit reads the sent list of the tracker fetched here, so only hits sent through this
	 * tracker reach the assertions.
	 */
	private final Tracker tracker = ((Ganalytics) activity.getApplication()).getTracker(TrackerName.APP_TRACKER);

	/**
	 * Sends only a down and an up at y 50, with no moves between them. The stub pager judges only
	 * the x distance, so 250 to 40 gives dx −210, a swipe to the next page when 210 exceeds the
	 * paging touch slop, and 40 to 250 goes back.
	 */
	private void swipe(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	/**
	 * getNextStartedActivity takes the oldest recorded intent off Robolectric's queue, or returns
	 * null when the click started nothing; the caller's getData or getComponent then throws.
	 */
	private Intent tap(int id) {
		activity.findViewById(id).performClick();
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private Intent menu(int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * The screen name is the one the stub Tracker stamped at send time; with no hit kept, the
	 * index is −1 and get throws.
	 */
	private String lastHit() {
		return tracker.sent.get(tracker.sent.size() - 1).get("screenName");
	}

	@Test
	public void tabsShowTheirPagesAndSwipingSelectsTheNeighbouringTab() {
		ActionBar bar = activity.getActionBar();
		ViewPager pager = activity.findViewById(R.id.pager);
		assertEquals(4, bar.getTabCount());
		assertEquals("SOCIAL", bar.getTabAt(2).getText().toString());
		bar.selectTab(bar.getTabAt(2));
		assertEquals(2, pager.getCurrentItem());
		assertTrue(activity.findViewById(R.id.scFacebook).isShown());

		// A swipe from page 2 must move the tab selection to 3, so the pager's page changes have
		// to drive the action bar.
		swipe(pager, 250, 40);
		assertEquals(3, bar.getSelectedNavigationIndex());
		assertTrue(pager.getChildAt(3).isShown());
		swipe(pager, 40, 250);
		assertEquals(2, bar.getSelectedNavigationIndex());
		// Every page stays alive.
		assertNotNull(activity.findViewById(R.id.homeSlogan));
		// Page 1 is never selected in this test, yet it must already hold a WebView whose last
		// load was the Twitter URL.
		assertEquals(config.getTwitterUrl(), shadowOf((WebView) ((android.view.ViewGroup) pager.getChildAt(1)).getChildAt(0)).getLastLoadedUrl());
		String about = ((TextView) ((android.view.ViewGroup) pager.getChildAt(3)).getChildAt(0)).getText().toString();
		assertTrue(about.contains(activity.getString(R.string.app_name)) && about.contains(activity.getString(R.string.app_version)));
	}

	@Test
	public void socialIconsOpenTheStationsPagesAndForms() {
		assertEquals(View.GONE, activity.findViewById(R.id.scInstagram).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.scChat).getVisibility());
		assertEquals(Uri.parse(config.getFacebookUrl()), tap(R.id.scFacebook).getData());
		assertEquals("[SOCIAL] Facebook", lastHit());
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		assertEquals(Uri.parse("fb://page/" + config.getFacebookPageId()), tap(R.id.scFacebook).getData());

		assertEquals(Uri.parse(config.getTwitterUrl()), tap(R.id.scTwitter).getData());
		assertEquals(Uri.parse(config.getWebsiteUrl()), tap(R.id.scWebsite).getData());
		// These overrides are set after the tab was built, so the taps below pass only if the
		// click handlers read TabSocial.settings at click time.
		TabSocial.settings = new AppConfig() {
			@Override
			public String getInstagramUrl() {
				return "https://instagram.example/station";
			}

			@Override
			public String getYoutubeUrl() {
				return "https://youtube.example/station";
			}
		};
		// performClick runs the listener even though this icon was GONE above.
		assertEquals(Uri.parse("https://instagram.example/station"), tap(R.id.scInstagram).getData());
		assertEquals("[SOCIAL] Instagram", lastHit());
		assertEquals(Uri.parse("https://youtube.example/station"), tap(R.id.scYoutube).getData());
		assertEquals("[SOCIAL] Youtube", lastHit());
		assertEquals(socialEmail.class.getName(), tap(R.id.scEmail).getComponent().getClassName());
		assertEquals(socialRequest.class.getName(), tap(R.id.scRequest).getComponent().getClassName());
		assertEquals("[SOCIAL] Request", lastHit());
	}

	@Test
	public void menuItemsOpenTheirScreensAndAreTracked() {
		assertEquals(SubSettings.class.getName(), menu(R.id.submenuSettings).getComponent().getClassName());
		assertEquals("Settings Button", lastHit());
		assertEquals(Suggestions.class.getName(), menu(R.id.submenuSuggestions).getComponent().getClassName());

		Intent share = menu(R.id.submenuShare);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains(config.getPackageName()));

		assertEquals(Uri.parse("market://details?id=" + config.getPackageName()), menu(R.id.submenuRate).getData());
		shadowOf(activity.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + config.getPackageName()));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
		assertEquals(web.getData(), menu(R.id.submenuRate).getData());
		assertEquals("Rate Button", lastHit());

		menu(R.id.submenuExit);
		assertEquals("SELECT ACTION", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// Opting out through the same application's GoogleAnalytics makes the stub Tracker drop
		// the settings hit, so the count stays the same.
		int hits = tracker.sent.size();
		GoogleAnalytics.getInstance(activity).setAppOptOut(true);
		menu(R.id.submenuSettings);
		assertEquals(hits, tracker.sent.size());
	}
}
