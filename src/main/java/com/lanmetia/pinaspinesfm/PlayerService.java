package com.lanmetia.pinaspinesfm;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanmetia.myplayer.FFmpegMediaPlayer;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Background service that plays the stream and keeps track of its metadata.
 */

public class PlayerService extends Service {

	private NotificationManager notificationManager = null;

	int elapsedSeconds = -1;
	public int countdown = 0;
	private Timer countdownTimer;
	private final Handler handler = new Handler();
	public String timerText;
	private IBinder binder = new PlayerBinder(this);
	PreferenceStore preferences;
	AppConfig serverConfig;
	boolean initializing = false;
	boolean buffering = false;
	boolean paused = false;
	boolean playRequested = false;
	private boolean autoReconnect = true;
	private boolean stopRequested = false;
	boolean noResponse = false;
	public boolean userStopped = false;
	public boolean stoppedByTimer = false;
	public boolean fullStopPending = false;
	public boolean resumeFlag = false;
	private String lastArtist = "";
	private String lastTitle = "";
	/**
	 * Static so getArtist, getTitle and getArtwork can be read without a service instance;
	 * updateMetadata writes them through this.
	 */
	private static String artist = "";
	private static String title = "";
	TrackMetadata streamConnector;
	AudioManager audioManager;
	public AudioManager.OnAudioFocusChangeListener audioFocusListener;
	private Timer metadataTimer;
	private Timer playbackWatchTimer;
	FFmpegMediaPlayer mediaPlayer;
	private FFmpegMediaPlayer.OnErrorListener errorListener;
	private FFmpegMediaPlayer.OnCompletionListener completionListener;
	private FFmpegMediaPlayer.OnPreparedListener preparedListener;
	private FFmpegMediaPlayer.OnBufferingUpdateListener bufferingListener;
	/**
	 * Static, and always cleared together with artwork by clearArtwork.
	 */
	static String artworkUrl = "";
	static Bitmap artwork = null;
	public String statusText;
	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneListener;
    
	/**
	 * Clear Metadata and album art
	 */
	public static void clearMetadata() {
		artist = "";
		title = "";

		clearArtwork();
	}

	/**
	 * Clear the current album art
	 */
	public static void clearArtwork() {
		artworkUrl = "";
		artwork = null;
	}

	
/**
 * Null until artwork is set, and null again after every clearArtwork.
 */
public static Bitmap getArtwork(){
	return artwork ;
}
	/**
	 * Return current artist
	 */
	public static String getArtist() {
		return artist;
	}

	/**
	 * Return current title (string)
	 */
	public static String getTitle() {
		return title;
	}

	/**
	 * Check if there is internet
	 * 
	 * @return boolean
	 */
	private boolean hasInternet() {

		ConnectivityChecker checker = new ConnectivityChecker();
		return checker.isConnected(this.getApplication());
	}

	/**
	 * Starts a timer for retrieving stream information. <br/>
	 */
	public void startMetadataPolling() {
		// Clears metadata and points the connector at the stored server before the first poll.
		connectStream();
		final Handler handler = new Handler();

		metadataTimer = new Timer();

		TimerTask task = new PlayerTimerTask(this, handler);

		// Delay 0, so the first poll runs at once, then every 10,000 ms.
		metadataTimer.schedule(task, 0, 10000); // every 10 seconds

	}

	/**
	 * Set countdown value and start the countdown timer
	 * 
	 * @param i
	 *            this is the time limit
	 */
	public void setCountdown(int i) {

		countdown = i;

		// Only one CountdownTask may tick, so any running countdown is cancelled before the new
		// one starts.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTimer = new Timer();
		CountdownTask countdownTask = new CountdownTask(this);
		// Ticks every 1000 ms, starting at once.
		countdownTimer.schedule(countdownTask, 0, 1000);
	}

	/**
	 * Initialize player with the given stream URL.
	 * 
	 * @param streamUrl
	 */
	public void initializePlayer(String streamUrl) {
		Log.i("playerService", "Initialize player");

		initializing = true;
		buffering = false;
		paused = false;
		playRequested = false;

		// connectStream, play and reconnect read this key back, so it must hold the URL that was
		// just set up.
		preferences.putString("currentServer", streamUrl);

		if (mediaPlayer == null) {
			mediaPlayer = new FFmpegMediaPlayer();
		}

		errorListener = new PlayerErrorListener(this);

		completionListener = new PlayerCompletionListener(this);

		preparedListener = new PlayerPreparedListener(this);

		bufferingListener = new PlayerBufferingListener(this);

		try {

			if (mediaPlayer == null) {
				mediaPlayer = new FFmpegMediaPlayer();
			}

			// Reset comes first so a player reused from an earlier stream is cleared before the
			// new data source.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(streamUrl);
			mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setLooping(false);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			Log.i("MEDIAPLAYER", "SETUP RECEIVERS");
		}
		Log.i("playerService", "PLAYER SETUP WITH URL " + streamUrl);
		connectStream();
	}

	/**
	 * Update Metadata, Artist and Title. <br/>
	 * Clear Current Album Art, it will be fetched again
	 * 
	 * @param artist
	 * @param title
	 */
	public void updateMetadata(String artist, String title) {

		// A null title keeps the current artist and title and only drops the artwork.
		if (title != null) {
			this.artist = artist;
			this.title = title;

			lastArtist = this.artist;
			lastTitle = this.title;

			// Receivers of METADATA_UPDATED see no artwork until the new fetch fills it in.
			clearArtwork();

			sendBroadcast(new Intent("METADATA_UPDATED"));
			

			System.out.println(this.artist);
			System.out.println(this.title);
			
			Log.i("NOW PLAYING", artist + " - " + title);
			fetchArtwork();

		} else {
			clearArtwork();
		}
	}

	/**
	 * Connect To Stream URL that contains Metadata
	 * 
	 */
	public void connectStream() {
		try {

			clearMetadata();

			// Falls back to the first stream URL. An empty value skips setStreamUrl, so the
			// connector keeps its previous URL.
			if (!"".equals(preferences
					.getString("currentServer", serverConfig.streamUrls[0]))) {

				streamConnector.setStreamUrl(new URL(preferences.getString("currentServer",
						serverConfig.streamUrls[0])));
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Save the full stop flag and log the caller
	 * 
	 * @param calledFrom
	 */
	public void requestFullStop(String calledFrom) {
		preferences.putBoolean("fullstop",true,"Service Set- FUllstop");
		Log.i("playerService", "Full Stop from " + calledFrom);
		
		
	}

	/**
	 * Fetch Album Art if artist and title are known
	 * 
	 */
	public void fetchArtwork() {
		try {
			String artist = getArtist();
			String title = getTitle();

			String track[] = { artist, title };

			// Both fields must be non-empty. The catch below also covers a null artist, which
			// updateMetadata does not filter.
			if (!track[0].equals("") && !track[1].equals("")) {
				new AlbumArtTask(this).execute(track);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Switch to the next server and reconnect, unless a full stop was
	 * requested or the reconnect limit is reached
	 * 
	 */
	public void reconnect() {

		int currentServer;
		Log.i("MEDIAPLAYER", "RECONNECTS");
		preferences.putBoolean("isreconnecting",true," reconnect starting");

		Log.i("RECONNECTING", preferences.getReconnectCount()+ "/"+ preferences.getString("timeout", "0"));

		int streamLen = serverConfig.streamUrls.length;

		// The result is used 1-based: with 3 stream URLs, indexes 1..3 map to streamUrls[0..2].
		currentServer = preferences.nextServerIndex(streamLen);

		// The next server is stored before the full-stop check, so even a reconnect that stops
		// moves the stored server on.
		preferences.putStrings("currentServer", "totalServer", serverConfig.streamUrls[currentServer - 1],
				String.valueOf(streamLen));

		
		if(preferences.getBoolean("fullstop", false)== true){
			//no need for reconnect
			stopPlayback();
			sendBroadcast(new Intent("STOPPED"));
			Log.i("MEDIAPLAYER", "FULL STOP RECONNECT");
		}else if (preferences.isReconnectLimitReached(Integer.parseInt(preferences.getString("timeout", "0")))) {
			stopPlayback();
			sendBroadcast(new Intent("STOPPED"));
			Log.i("MEDIAPLAYER", "MAX RECONNECT COUNT");
			
			if (preferences.getBoolean("fullstop",false)==true){
			preferences.putBoolean("fullstop",false,"reconnect if max count reach");
		}

		} else {
			// The thread gets the 1-based index, not the array position.
			Thread thread = new ReconnectThread(this, currentServer);
			thread.start();
		}
		
	}

	/**
	 * Playback
	 * 
	 */
	public void play() {

		boolean setup = true;
		Log.i("MEDIAPLAYER", "PLAY");

		// Without a connection every state flag is cleared and nothing is prepared.
		if (hasInternet() == true) {

			playRequested = true;
			initializing = false;
			buffering = false;

			Log.i("playerService", "Pause Status " + paused);

			// Resuming from pause calls start directly, without preparing again.
			if (paused == true) {

				if (mediaPlayer != null) {

					try {

						mediaPlayer.start();

					} catch (IllegalStateException e) {
						e.printStackTrace();
						elapsedSeconds = -1;
						stopPlaybackWatch();
						stopPlayback();
						return;
					}
				} 
				playRequested = false;
				initializing = false;
				buffering = false;
				paused = false;

				sendBroadcast(new Intent("PLAYING"));

			} else {

				playRequested = true;
				initializing = false;
				buffering = false;
				paused = false;

				// After stopPlayback the player is null, so play rebuilds it from the stored
				// server.
				if (mediaPlayer == null) {
					Log.i("MEDIAPLAYER", "is null setup");
					initializePlayer(preferences.getString("currentServer", serverConfig.streamUrls[0]));
					
				}

				try {
					
					mediaPlayer.prepareAsync();
					
				} catch (IllegalStateException e) {
					e.printStackTrace();

					stopPlayback();
						sendBroadcast(new Intent("ERROR"));

					// Keeps CONNECTING from following the ERROR broadcast.
					setup = false;

				}

				if (setup == true) {

					sendBroadcast(new Intent("CONNECTING"));
				}

			}

		} else { // if there no internet

			playRequested = false;
			initializing = false;
			buffering = false;
			paused = false;

			sendBroadcast(new Intent("NO_INTERNET_CONNECTION"));

			Log.i("playerService", "MODE_NO INTERNET");

		}

	}

	/**
	 * Stop playback
	 * 
	 */
	public void stopPlayback() {
		Log.i("MEDIAPLAYER", "STOP");
		if (mediaPlayer != null) {

			try {

				try {
					mediaPlayer.stop();
				} catch (Exception ex) {

					ex.printStackTrace();
					elapsedSeconds = -1;

					stopPlaybackWatch();

				}

				paused = false;
				initializing = false;
				buffering = false;
				playRequested = false;
				elapsedSeconds = -1;
				// noResponse is used only once: it replaces the first STOPPED broadcast with
				// NO_RESPONSE and is then reset.
				if (noResponse == true) {

					sendBroadcast(new Intent("NO_RESPONSE"));
					noResponse = false;
				} else {
					sendBroadcast(new Intent("STOPPED"));
				}

				// When the stop did not come from the user, the stored full stop is cleared so a
				// later reconnect is not blocked by it.
				if (userStopped == false) {
					if (preferences.getBoolean("fullstop",false)==true) {
					preferences.putBoolean("fullstop", false, "!iReconnecting");
					Log.i("playerService", "Reconnecting. Saving FullStop To False");
				}
					userStopped = false;

				}

				if (stoppedByTimer == true) {
					
					preferences.putBoolean("fullstop", true, "isFromTimer stop()");
					// fullStopPending is set and stoppedByTimer reset on every timer stop.
					fullStopPending = true;

					stoppedByTimer = false;

				}

				// Releasing and dropping the player makes the next play() build a fresh one.
				mediaPlayer.release();
				mediaPlayer = null;
				stopPlaybackWatch();

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

				sendBroadcast(new Intent("STOPPED"));
				
			Log.i("playerService", "STOPPED");
		}

		// The call listener and the audio focus are given up even when no player exists.
		if (telephonyManager != null) {
			telephonyManager.listen(phoneListener,
					PhoneStateListener.LISTEN_NONE);

		}
		if (audioManager != null) {
			audioManager.abandonAudioFocus(audioFocusListener);
		}

	}

	/**
	 * Cancel all notifications
	 */
	public void cancelNotifications() {

		NotificationManager mgr = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);

		mgr.cancelAll();
	}

	/**
	 * Start the internal playback timer, ticking every second, in place of any running one
	 * 
	 */
	public void startPlaybackWatch() {

		stopPlaybackWatch();
		playbackWatchTimer = new Timer();

		TimerTask task = new ElapsedTimeTask(this);

		playbackWatchTimer.schedule(task, 0, 1000);

	}

	/**
	 * Stop the internal playback timer
	 * 
	 */
	public void stopPlaybackWatch() {

		if (playbackWatchTimer != null) {
			playbackWatchTimer.cancel();
			playbackWatchTimer = null;

			Log.i("playerService", "Timer Stop");
			Log.i("playerService", "play timer " + playbackWatchTimer);
		}

	}

	/**
	 * Return Text in the Notification bar. <br/>
	 * @return statusText as string 
	 */
	public String getStatusText() {

		// A negative elapsedSeconds means nothing is playing. stopPlayback sets it to -1, which
		// blanks the text.
		if (elapsedSeconds < 0) {

			statusText = "";

		}
		return statusText;
	}

	
	/**
	 * Return Player Service Binder
	 * 
	 * @return binder
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Initialize Player Service
	 * 
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// Preferences, config and streamConnector must exist before startMetadataPolling, because
		// connectStream uses all three.
		preferences = new PreferenceStore(getApplicationContext());

		serverConfig = new AppConfig();

		mediaPlayer = new FFmpegMediaPlayer();

		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		audioFocusListener = new VolumeChangeListener(this);

		streamConnector = new TrackMetadata();

		startMetadataPolling();

		try {
			// The factory can be set only once per JVM. A recreated service in the same process
			// gets an Error, hence the Throwable catch.
			URL.setURLStreamHandlerFactory(new IcyStreamHandlerFactory(this));
		} catch (Throwable t) {
			Log.w("LOG", "Cannot set the ICY URLStreamHandler - maybe already set ? - " + t);
		}

		
		Log.i("playerService", "Service On create");

	}

	/**
	 * Release the player once the service is destroyed
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		metadataTimer.cancel();
		cancelCountdown();
		stopPlayback();

		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

		buffering = false;
		initializing = false;
		paused = false;

		sendBroadcast(new Intent("DESTROYED"));
		cancelNotifications();
		Log.i("playerService", "Service Shutdown!!!");

		// The service persists a stopped state for its next start; SplashActivity clears fullstop
		// again on launch.
		preferences.putBoolean("fullstop", true, "Service on destroy");
		preferences.putString("timer", "off");
	}

	/**
	 * Sticky start, so the service is restarted if it gets killed.
	 * 
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system restarts the service after it is killed. The intent may then be null, and
		// this method ignores it.
		return Service.START_STICKY;

	}

	/**
	 * Request audio focus and listen for call state changes.
	 * 
	 */
	public void registerPhoneListener() {

		telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		
		audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		
		// Asks for lasting focus on the music stream, so other players stop for the radio.
		audioManager.requestAudioFocus(audioFocusListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		
		
		
		phoneListener = new PhoneCallListener(this);
		
		if (telephonyManager != null) {

		telephonyManager.listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		Log.i("playerService", "call manager is listeners");
		
		}

	}



	/**
	 * Check if player is playing music
	 * 
	 * @return boolean
	 */
	public boolean isPlaying() {

		boolean status = false;
		if (mediaPlayer != null) {
			status = mediaPlayer.isPlaying();
		}
		return status;
	}

	/**
	 * Reset userStopped to false
	 */
	public void clearUserStop() {

		userStopped = false;

	}

	/**
	 * Return user stop value
	 */
	public boolean isUserStopped() {
		return userStopped;
	}

	public void cancelCountdown() {

		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	public String getTimerState() {

		String timerString = "";

		// A countdown below 1 also cancels its timer; timerText is shown only while a countdown
		// timer runs.
		if (countdown < 1) {
			cancelCountdown();
			timerString = "TIMER";
		} else {
			if (countdownTimer == null) {
				timerString = "TIMER";
			} else {
				timerString = timerText;
			}
		}
		return timerString;

	}
	
	

}
