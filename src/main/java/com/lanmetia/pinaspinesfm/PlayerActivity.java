/*
 * Runs the radio player screen: it binds to PlayerService, turns the service's state into one of
 * six button and status layouts, and passes play, stop, cancel, server and sleep-timer choices
 * back to the service. Status broadcasts reach PlayerStatusReceiver only between onResume and
 * onPause, and initialize re-reads the service state on each resume to catch up on anything missed
 * while paused. Two java.util.Timer objects tick every second: the playback timer refreshes
 * timerText, and the optional sleep timer is flagged by the "timer" preference. Themed drawables
 * are looked up by name through AppConfig.getDrawableId, with a fallback to "default". A
 * notification is posted on pause and removed on resume.
 */
package com.lanmetia.pinaspinesfm;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.startup.prompt.StartupPrompt;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import menu.popup.widget.PopupActionMenu;

public class PlayerActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Found with R.id.volume, the same id as styledVolumeSeekBar, so both fields point at one
	 * view: this one carries the volume behaviour and the other gets the theme drawables.
	 */
	private SeekBar volumeSeekBar;
	AudioManager audioManager;
	private ImageView playButton, stopButton, serverListButton, cancelButton, sleepTimerButton ;
	public TextView statusText, timerText, sleepTimerText;
	/**
	 * Sleep-timer Timer and task; set by startSleepTimer and null when no sleep timer runs, which
	 * clearSleepTimer relies on to make repeat calls do nothing.
	 */
	public Timer timer; 
	public TimerTask timerTask;
	/**
	 * Replaced on every startPlaybackTimerUpdates call after the old one is cancelled, so at most
	 * one playback ticker runs.
	 */
	private Timer playbackTimer;
	/**
	 * Created in onCreate on the main thread; onConfigurationChanged posts through it.
	 */
	private Handler handler;
	/**
	 * The click handlers call it with no null check, while initialize, startSleepTimer and
	 * onDestroy do check for null.
	 */
	PlayerService playerService;
	private SwipeAdapter tabAdapter;
	private AdView adView;
	private InterstitialAd interstitialAd;
	private Resources resources;
	private RelativeLayout mainLayout;
	private SeekBar styledVolumeSeekBar;
	private LinearLayout playerHolder;
	LinearLayout timerHolder;
	private ViewPager pager;
	/**
	 * Built once in onResume and then reused; it is registered in onResume and unregistered in
	 * onPause.
	 */
	private PlayerStatusReceiver receiver;
	private ActionBar mActionBar;
	public PopupActionMenu streamPopup;
	/**
	 * Keys used here: "timer" ("on"/"off"), "currentServer", "startme" and "firsttime".
	 */
	PreferenceStore settings;
	/**
	 * Filled in onCreate from the theme, or from "default" when the theme is missing; the
	 * show*State methods swap these into the play and stop buttons.
	 */
	public Drawable playDrawable, stopDrawable, playOffDrawable, stopOffDrawable;
	AppConfig config;
	private Intent serviceIntent;
	 

	/**
	 * Called from onCreate and onResume; the argument only labels the log line. It syncs the
	 * buttons with the service and shows the sleep-timer row when the "timer" preference is "on".
	 */
	final void initialize (String from) {
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (playerService!=null) {
			// The user-stop check comes first, so the reconnecting layout wins even when isPlaying
			// would also return true.
			if  (playerService.isUserStopped())
				showReconnectingState(); 
			else if (playerService.isPlaying()) 
				showPlayingState();
			else
				showStoppedState();
		}
		
		// Defaults to "off" when nothing is stored, so the timer row starts hidden. INVISIBLE
		// keeps its space in the layout, unlike GONE.
		if ("on".equals(settings.getString("timer", "off"))) {
			timerHolder.setVisibility(View.VISIBLE);
		} else {
			timerHolder.setVisibility(View.INVISIBLE);
		}
		
		Log.i("playerActivity","Initialized from " + from);
	}
	
	/**
	 * The same instance must go to bindService in onCreate and to unbindService in onDestroy, so
	 * it is held in a final field.
	 */
	private final ServiceConnection serviceConnection = new PlayerServiceConnection(this);
	
	private void showFirstTimeDialog() {
		// "firsttime" defaults to true, so the dialog appears on each launch until something
		// stores false; this method does not clear it.
		if (settings.getBoolean("firsttime", true)) {
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_empty_info)
			.setTitle("First Time Usage")
			.setMessage("Please note that Google Analytics is enabled by default. You may disable it anytime via SETTINGS.")
			.setPositiveButton("OK", new OkDialogListener(this))
			.show();
		} 
	}
	
	private void loadBannerAd()  {
		// The banner is built in code and added to the R.id.adsmob container instead of being
		// declared in the layout.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(config.getBannerAdUnitId());
		LinearLayout layout = (LinearLayout)findViewById(R.id.adsmob);
		layout.addView(adView);
		// The request lists test devices, so those devices receive test ads instead of live ones.
		@SuppressWarnings("deprecation")
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("f4655c7d")
				.build();
		adView.loadAd(adRequest);
	} 
	
	//Admob
	private void loadInterstitialAd()  {
		// The interstitial is requested at startup so it can be loaded by the time
		// showInterstitial checks isLoaded.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(config.getInterstitialAdUnitId());

		AdRequest adRequest = new AdRequest.Builder().build();// Start loading the ad now so that it is ready by the time the user is ready....
		interstitialAd.loadAd(adRequest);
	} 
	
	 
	
	/**
	 * Called from both onCreate and onResume, so the bar picks up volume changes made outside the
	 * app. With a stream maximum of 15 and a current volume of 7, the bar gets range 0..15 at
	 * position 7. Any exception is only logged.
	 */
	final void setupVolumeControl () {
		try {
			volumeSeekBar = (SeekBar) findViewById(R.id.volume);
			audioManager  = (AudioManager) getSystemService(AUDIO_SERVICE);
			volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			volumeSeekBar.setOnSeekBarChangeListener(new VolumeChangeListener(this));
		} catch(Exception e){ 
			e.printStackTrace();
		}
	}
	
	
	/**
	 * All six show*State methods set the visibility of the play, stop and cancel buttons, the
	 * status text and whether the server list is enabled. Only the connecting and reconnecting
	 * states disable the server list.
	 */
	final void showNoInternetState () {
		playButton.setEnabled(true);
		playButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		playButton.setImageDrawable(playDrawable);
		statusText.setText("NO INTERNET CONNECTION");
		serverListButton.setEnabled(true);
	}

	final void showErrorState () {
		playButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		playButton.setEnabled(true);
		playButton.setImageDrawable(playDrawable);
		statusText.setText("ERROR");
		serverListButton.setEnabled(true);
	}

	/**
	 * This is the only state that shows the cancel button; the play and stop buttons are both
	 * hidden.
	 */
	final void showReconnectingState () {
		statusText.setText("RECONNECTING...");
		cancelButton.setEnabled(true);
		cancelButton.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.GONE);
		stopButton.setVisibility(View.GONE);
		serverListButton.setEnabled(false);
	}

	/**
	 * The play button stays visible but disabled, and shows the "off" drawable so the user sees a
	 * press is pending.
	 */
	final void showConnectingState () {
		playButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		playButton.setEnabled(false);
		playButton.setImageDrawable(playOffDrawable);
		statusText.setText("CONNECTING...");
		serverListButton.setEnabled(false);
	}

	final void showStoppedState () {
		cancelButton.setVisibility(View.GONE);
		stopButton.setVisibility(View.GONE);
		playButton.setVisibility(View.VISIBLE);
		playButton.setImageDrawable(playDrawable);
		playButton.setEnabled(true);
		statusText.setText("STOPPED");
		serverListButton.setEnabled(true);
	}

	/**
	 * Each call also restarts the playback timer through startPlaybackTimerUpdates.
	 */
	final void showPlayingState () {
		playButton.setVisibility(View.GONE);
		stopButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);
		stopButton.setImageDrawable(stopDrawable);
		statusText.setText("PLAYING");
		serverListButton.setEnabled(true);
		startPlaybackTimerUpdates();
	}
	
	 
	/**
	 * Yes and Hide get their own listeners. Cancel passes null, which just dismisses the dialog.
	 */
	private void confirmQuit() {
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon)
		.setTitle("SELECT ACTION")
		.setMessage("Are you sure you want to quit? Click Hide to play in background.")
		.setPositiveButton("Yes", new QuitConfirmListener(this))
		.setNegativeButton("Hide", new HideConfirmListener(this))
		.setNeutralButton("Cancel", null)
		.show();
	}
	
	public void showAlert(String title, String message) {
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton("OK", null)
		.show();
	}
	
	/**
	 * The "timer" preference is set to "on" first, so a later initialize shows the timer row and
	 * showTimerMenu offers CANCEL TIMER. The parameter shadows the field, which is why the field
	 * is written as this.timer.
	 */
	public void startSleepTimer(String timer) {
		settings.putString("timer", "on");
		if (playerService != null) {
			sleepTimerText.setText(playerService.getTimerState());
		}
		
		// A Handler made here binds to the calling thread's looper, so SleepTimerTask, which runs
		// on the Timer's background thread, can post view updates back to the UI thread.
		final Handler handler = new Handler();
		 this.timer = new Timer();
		 timerTask = new SleepTimerTask(this, handler, timer);
		 // Delay 0 and period 1000 ms: the first tick runs at once, then one runs every second.
		 this.timer.schedule(timerTask, 0, 1000);
	}
	
	public void showToast(String msg) {
		Toast toast  = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	 
	public void showInterstitial() {
		// Show the ad if it's ready.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} 
	}
	
	/**
	 * Each call cancels the previous playback timer and starts a new one, ticking every 1000 ms
	 * from now; clearSleepTimer does not stop it, onDestroy does. Needs playerService to be non-null.
	 */
	public void startPlaybackTimerUpdates() {
		// Sets the text at once, so it does not wait for the first tick.
		timerText.setText(playerService.getStatusText());
		final Handler handler = new Handler();
		if (playbackTimer != null) {
			playbackTimer.cancel();
		}
		playbackTimer = new Timer();
		 TimerTask timerTask = new PlaybackTimerTask(this, handler);
		 playbackTimer.schedule(timerTask, 0, 1000);
	}



	/**
	 * Posted from onPause, so every time the screen leaves the foreground a notification leads
	 * back to it.
	 */
	public void showBackgroundNotification() {
		int icon = R.drawable.ic_launcher;        // icon from resources
		CharSequence tickerText = getText(R.string.app_name);              // ticker-text
		long when = System.currentTimeMillis();         // notification time
		
		// Notification id
		final int NOTIFICATION_ID = 12345;
		// The fixed id means each new post replaces the same notification instead of adding
		// another.
		NotificationManager mNotificationManager = (NotificationManager) 
				getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, tickerText, when);
		
		// FLAG_ONGOING_EVENT keeps the user from swiping the notification away; cancelNotification
		// removes it.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		
		// The PendingIntent to launch our activity if the user selects this notification
		
		Context context = getApplicationContext();
		
		Intent intent = new Intent(context, PlayerActivity.class);
		
		// REORDER_TO_FRONT brings an existing PlayerActivity forward instead of stacking a new
		// instance on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

		stackBuilder.addParentStack(PlayerActivity.class);
		stackBuilder.addNextIntent(intent);
		
		
		// FLAG_UPDATE_CURRENT reuses any matching PendingIntent and updates its extras instead of
		// creating a second one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, getText(R.string.app_name), "Running on background", contentIntent);

		mNotificationManager.notify(NOTIFICATION_ID, notification);
		
	}
	
	public void cancelNotification() {
		NotificationManager mNotificationManager = (NotificationManager) 
				getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll removes every notification this app has posted, not only the one posted above.
		mNotificationManager.cancelAll();
	}
	
	/**
	 * Stops the timer and its task, then hides the timer row. The "timer" preference is left as it
	 * is here.
	 */
	public void clearSleepTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;	
		}
		timerHolder.setVisibility(View.INVISIBLE);
		Log.i("TIMER", "cleared");
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id)
		{
		case R.id.buttonPlay:
			try {
				// Falls back to the first configured stream when no server has been chosen.
				String currentServer = settings.getString("currentServer", config.streamUrls[0]);
				playerService.initializePlayer(currentServer);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// In finally, so play is attempted even if initializePlayer throws; that failure
				// is only logged.
				playerService.play();
			}
		
			break;
		case R.id.buttonStops:
			playerService.requestFullStop("button stop");
			playerService.stopPlayback();
			// Switches to the "off" drawable at once as feedback, until a status broadcast sets
			// the next state.
			stopButton.setImageDrawable(this.stopOffDrawable);
			settings.putBoolean("startme", false, "stop button");
			break;
		case R.id.buttonServerList:
			streamLinkPopup(v);
			break;
		case R.id.buttonCancel:
			playerService.requestFullStop("button cancel");
			playerService.clearUserStop();
			// Disabled so a second tap does nothing while the stop is pending; the "CANCELLING..."
			// text stays until a broadcast replaces it.
			cancelButton.setEnabled(false);
			statusText.setText("CANCELLING...");
			settings.putBoolean("startme", false, "stop button");
			break;
		case R.id.buttonSleepTimer:
			showTimerMenu(v);
			break;
		}
	}
	
	public void showTimerMenu(View v) {
		PopupActionMenu menu =  new PopupActionMenu(this);
		menu.setTitle("SLEEP TIMER");
		
		// The default here is "" while initialize uses "off"; in both cases only "on" counts as
		// running.
		if ("on".equals(settings.getString("timer", ""))) {
			menu.addItem(0, "CANCEL TIMER").setIcon(getResources().getDrawable(R.drawable.ic_clock_cancel) );
		}
		
		// Item ids 1 to 6 match the hour counts in the labels; id 0 is reserved for CANCEL TIMER.
		menu.addItem(1, "1 HOUR").setIcon(getResources().getDrawable(R.drawable.ic_clock_start) );
		menu.addItem(2, "2 HOURS").setIcon(getResources().getDrawable(R.drawable.ic_clock_start) );
		menu.addItem(3, "3 HOURS").setIcon(getResources().getDrawable(R.drawable.ic_clock_start) );
		menu.addItem(4, "4 HOURS").setIcon(getResources().getDrawable(R.drawable.ic_clock_start) );
		menu.addItem(5, "5 HOURS").setIcon(getResources().getDrawable(R.drawable.ic_clock_start) );
		menu.addItem(6, "6 HOURS").setIcon(getResources().getDrawable(R.drawable.ic_clock_start) );
		menu.setOnItemClickListener(new SleepTimerMenuListener(this));
		menu.show(v);
	}
	
	 
	
	

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
		// Android calls this method only for changes the activity handles itself. Other
		// orientation values are ignored, and the rebuild is posted so it runs after this callback
		// returns.
		if  (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			 
				try {
					handler.post(new ConfigChangeRunnable(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			 
		}
		Log.i("playerActivity","onConfigurationChanged");
	}
	
	 
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = new PreferenceStore(this);
		config = new AppConfig();
		handler = new Handler();
		mActionBar = createActionBarHelper();
		playerService = new PlayerService();
		boolean themeFound = true;
		 
		//Binding
		
		String colorSetting = config.getThemeName();
		resources = getResources();
	try {
			 
			 // Binding starts early, but the connection arrives later through its callback, so the
			 // setup below cannot depend on it.
			 serviceIntent  = new Intent(PlayerActivity.this, PlayerService.class);
			 bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
			 Log.i("playerActivity","Created Binding...");
		} catch(Exception e) {
			e.printStackTrace();
			// If binding throws, the activity closes instead of running without a service.
			finish();
		}
		
		//DRAWER BUTTON
		try {
			// Only the play drawable is probed for the theme. If it is missing, themeFound becomes
			// false and every later lookup below uses "default", so a theme is applied whole or not
			// at all.
			playDrawable = resources.getDrawable(config.getDrawableId(getApplicationContext(), "button_play_", colorSetting));
		} catch(Resources.NotFoundException e){
			e.printStackTrace();
			playDrawable     = resources.getDrawable(config.getDrawableId(getApplicationContext(), "button_play_", "default"));
			themeFound = false;
			Log.i("COLOR", colorSetting + " Not Found");
		}
		
		 
        //initialize default color resources
	try {
			setContentView(R.layout.layout_main_player);
		} catch(OutOfMemoryError e) {
			// The error is logged, garbage collection is requested, and setup carries on.
			e.printStackTrace();
			 System.gc();
		}
        //actionbar top text marquee
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.actionbar_title_marquee, null);
        TextView titleView = (TextView)view.findViewById(R.id.title);
        titleView.setText(R.string.app_name);
        titleView.setSelected(true);
        mActionBar.setCustomView(view);
		
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		//initialize viewpager and load viewpager pages
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setId(R.id.pager);
		// A limit of 5 is more than the four tabs added below, so no tab page is torn down while
		// swiping.
		pager.setOffscreenPageLimit(5);
		tabAdapter = new SwipeAdapter(this, pager);
 
		tabAdapter.addTab(mActionBar.newTab().setText("HOME"), TabHome.class, null);
		tabAdapter.addTab(mActionBar.newTab().setText("NEWS"), TwitterFragment.class, null);
		tabAdapter.addTab(mActionBar.newTab().setText("SOCIAL"), TabSocial.class, null);
		tabAdapter.addTab(mActionBar.newTab().setText("ABOUT"), AboutFragment.class, null);

		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowTitleEnabled(false);
		
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		playerHolder = (LinearLayout) findViewById(R.id.playerHolderMain);
		styledVolumeSeekBar = (SeekBar) findViewById(R.id.volume);
		playButton = (ImageView) findViewById(R.id.buttonPlay);
		stopButton = (ImageView) findViewById(R.id.buttonStops);
		serverListButton = (ImageView) findViewById(R.id.buttonServerList);
		cancelButton = (ImageView) findViewById(R.id.buttonCancel);
		sleepTimerButton = (ImageView) findViewById(R.id.buttonSleepTimer);
		
		timerHolder = (LinearLayout) findViewById(R.id.timerHolder);
		statusText  = (TextView) findViewById(R.id.textStatus);
		timerText  = (TextView) findViewById(R.id.textTimer);
		sleepTimerText = (TextView) findViewById(R.id.textSleepTimer);
		playButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		serverListButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		sleepTimerButton.setOnClickListener(this);
		
        
		
		// Every themed lookup in this branch uses colorSetting, and every lookup in the else
		// branch uses "default", so the screen never mixes the two.
		if (themeFound) {
			 
			stopDrawable     = resources.getDrawable(config.getDrawableId(getApplicationContext(), "button_stop_", colorSetting));
			playOffDrawable  = resources.getDrawable(config.getDrawableId(getApplicationContext(), "button_play_off_", colorSetting));
			stopOffDrawable  = resources.getDrawable(config.getDrawableId(getApplicationContext(), "button_stop_off_", colorSetting));
			
			//backgrounds drawable
			mActionBar.setBackgroundDrawable(getResources().getDrawable(config.getDrawableId(getApplicationContext(), "background_title_bar_", colorSetting)));
			mainLayout.setBackgroundResource(config.getDrawableId(getApplicationContext(), "ab_background_textured_lanmetia", colorSetting));
			playerHolder.setBackgroundResource(config.getDrawableId(getApplicationContext(), "background_player_", colorSetting));
			styledVolumeSeekBar.setThumb(resources.getDrawable(config.getDrawableId(getApplicationContext(), "seekbar_thumb_", colorSetting)));
			styledVolumeSeekBar.setProgressDrawable(resources.getDrawable(config.getDrawableId(getApplicationContext(), "volume_progress_", colorSetting)));
			cancelButton.setImageDrawable(resources.getDrawable(config.getDrawableId(getApplicationContext(), "button_cancel_", colorSetting)));
			
		} else  {
			
			stopDrawable     = resources.getDrawable(config.getDrawableId(getApplicationContext(), "button_stop_", "default"));
			playOffDrawable  = resources.getDrawable(config.getDrawableId(getApplicationContext(), "button_play_off_", "default"));
			stopOffDrawable  = resources.getDrawable(config.getDrawableId(getApplicationContext(), "button_stop_off_", "default"));
			
			//backgrounds drawable
			mActionBar.setBackgroundDrawable(getResources().getDrawable(config.getDrawableId(getApplicationContext(), "background_title_bar_", "default")));
			mainLayout.setBackgroundResource(config.getDrawableId(getApplicationContext(), "ab_background_textured_lanmetia", "default"));
			playerHolder.setBackgroundResource(config.getDrawableId(getApplicationContext(), "background_player_", "default"));
			styledVolumeSeekBar.setThumb(resources.getDrawable(config.getDrawableId(getApplicationContext(), "seekbar_thumb_", "default")));
			styledVolumeSeekBar.setProgressDrawable(resources.getDrawable(config.getDrawableId(getApplicationContext(), "volume_progress_", "default")));
			cancelButton.setImageDrawable(resources.getDrawable(config.getDrawableId(getApplicationContext(), "button_cancel_", "default")));
			
		}
		
		new StartupPrompt(this).setLocale(Locale.getDefault().toString()).setMode(1).show();
		
		//Initialize setup
		initialize("Oncreate");
		setupVolumeControl();
		// startPlaybackTimerUpdates needs playerService to be non-null. The field was given a
		// PlayerService object in this method, so the call has one even before the service
		// connection callback runs.
		startPlaybackTimerUpdates();
		
		//Admob
		if (config.bannerAdEnabled) {
			loadBannerAd();
		}
		if (config.interstitialAdEnabled) {
			 loadInterstitialAd();
		}
		// The cast requires the app's Application class to be Ganalytics; any other class would
		// throw ClassCastException here.
		Tracker tracker = ((Ganalytics) getApplication()).getTracker(TrackerName.APP_TRACKER); 
		tracker.setScreenName(config.getAppName());
		tracker.send(new HitBuilders.AppViewBuilder().build());
		showFirstTimeDialog();
	}//END OF ONCREATE

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.action_bar_menu, menu);
	    return true;
	}

	

	@Override
	protected void onDestroy () {
		// The ad view is destroyed before super.onDestroy. Unbinding happens only when
		// playerService is non-null.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		if (playerService!=null) {
			unbindService(serviceConnection);
			Log.i("playerActivity","Successfully destroyed radioService...");
		}
		// clearSleepTimer also hides the timer row. The playback timer is cancelled separately
		// because clearSleepTimer leaves it alone.
		clearSleepTimer();
		playbackTimer.cancel();
	}

	 
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		boolean handled = true;

		// Each key press moves the bar one step. setProgress calls the listener set in
		// setupVolumeControl, and SeekBar clamps to its range, so pressing down at 0 stays at 0
		// and pressing up at max stays at max.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			int current = volumeSeekBar.getProgress();
			volumeSeekBar.setProgress(current + 1);

			Log.d("playerActivity", "Volume Up");
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			int current = volumeSeekBar.getProgress();
			volumeSeekBar.setProgress(current - 1);

			Log.d("playerActivity", "Volume Down");
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns true after showing the dialog, so the default back action (finishing
			// the activity) does not run.
			confirmQuit();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch breaks out and still returns the superclass result. The analytics hits sit
        // in finally blocks, so they are sent even when starting the activity fails.
        switch (item.getItemId()) {
        
        //Home
        case android.R.id.home:
            // app icon in action bar clicked; ask before quitting
            confirmQuit();
            break;
       
        //Settings
        case R.id.submenuSettings:
        	//launch settings
        	try {
        		Intent settingsActivity = new Intent();
				settingsActivity.setClass(PlayerActivity.this, SubSettings.class);
				startActivity(settingsActivity);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				Tracker tracker = ((Ganalytics) getApplication()).getTracker(TrackerName.APP_TRACKER); 
				tracker.setScreenName("Settings Button");
				tracker.send(new HitBuilders.AppViewBuilder().build());
			}
        	        
            break;
        
        //Rate App    
        case R.id.submenuRate:
        	//Interstitial
       	 
        	try {
        		Intent market = new Intent();
				market.setAction(Intent.ACTION_VIEW);
				market.addCategory(Intent.CATEGORY_BROWSABLE);
				// The market: scheme is tried first. If no app handles it,
				// ActivityNotFoundException leads to the http details page instead.
				Uri playUri = Uri.parse("market://details?id=" + config.getPackageName());
				market.setData(playUri);
				startActivity(market);
			}
			catch( ActivityNotFoundException e ) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + config.getPackageName())));
			}
			finally {
				// Shown after the rate intent starts, and only if the interstitial has loaded.
				if (config.interstitialAdEnabled) {
					showInterstitial();
				}
				
				Tracker tracker = ((Ganalytics) getApplication()).getTracker(TrackerName.APP_TRACKER);
				tracker.setScreenName("Rate Button");
				tracker.send(new HitBuilders.AppViewBuilder().build());
			}
			break;
            
        //Share App
        case R.id.submenuShare:
        	try {
        		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				
				intent.putExtra(Intent.EXTRA_SUBJECT,
						getString(R.string.app_name) + " for Android ");
				
				intent.putExtra(android.content.Intent.EXTRA_TEXT,
							getString(R.string.app_name) +
							" (V" + getString(R.string.app_version) + 
							") for android is available for download at https://play.google.com/store/apps/details?id=" +
							config.getPackageName() + " have a nice day");
				
				startActivity(Intent.createChooser(intent,
						"Share this station via"));
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				Tracker tracker = ((Ganalytics) getApplication()).getTracker(TrackerName.APP_TRACKER); 
				tracker.setScreenName("Share Button");
				tracker.send(new HitBuilders.AppViewBuilder().build());
			}
            break;
            
        //Suggestions    
        case R.id.submenuSuggestions:
        	try {
        		Intent suggestions = new Intent();
        		suggestions.setClass(PlayerActivity.this, Suggestions.class);
				startActivity(suggestions);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				Tracker tracker = ((Ganalytics) getApplication()).getTracker(TrackerName.APP_TRACKER); 
				tracker.setScreenName("Suggestion Button");
				tracker.send(new HitBuilders.AppViewBuilder().build());
				
			}
        	
            break;
        
        //Exit App  
        case R.id.submenuExit:
        	 confirmQuit();
            break;
        
        }
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	protected void onPause () {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
		// The receiver is null only before the first onResume, so this check covers a pause that
		// comes before any registration.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		
		// Posted on every pause, and removed again by cancelNotification in onResume.
		showBackgroundNotification();
	}

	 
	@Override
	protected void onResume () {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		if (receiver == null) {
			receiver = new PlayerStatusReceiver(this);
		}
		// The one receiver is registered once per action, six times in all, so it gets each of the
		// six status broadcasts.
		registerReceiver(receiver, new IntentFilter("PLAYING"));
		registerReceiver(receiver, new IntentFilter("STOPPED"));
		registerReceiver(receiver, new IntentFilter("RECONNECTING"));
		registerReceiver(receiver, new IntentFilter("ERROR"));
		registerReceiver(receiver, new IntentFilter("CONNECTING"));
		registerReceiver(receiver, new IntentFilter("NO_INTERNET_CONNECTION"));

		// Broadcasts sent while paused were missed, so the state is read from the service again
		// here.
		initialize("OnResume");
		setupVolumeControl();
		cancelNotification();
	}
	
	 

	public void streamLinkPopup(View v) {
		Log.i("playerActivity","Show Pop up");
		streamPopup = new PopupActionMenu(this);
		streamPopup.setTitle("SELECT STREAMING SERVER");
		streamPopup.setOnItemClickListener(new ServerSelectListener(this));
		
		// Each item id is the index into config.streamUrls, and the label is one-based: index 0
		// shows as "STREAMING SERVER 1".
		for (int i = 0; i < config.streamUrls.length; i++) {
			streamPopup.addItem(i, "STREAMING SERVER " + (i+1)).setIcon(getResources().getDrawable(R.drawable.media_icon) );
		}
		
		streamPopup.show(v);
	}
	
	
}
