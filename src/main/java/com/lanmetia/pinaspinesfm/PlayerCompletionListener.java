/*
 * When the stream ends, resets the service's state flags, sets elapsedSeconds to -1 so the counter
 * is no longer valid, and stops the playback watch. It then either stops for good or reconnects,
 * depending on the fullstop and autoconnect preferences.
 */
package com.lanmetia.pinaspinesfm;

import android.content.Intent;
import android.util.Log;

import com.lanmetia.myplayer.FFmpegMediaPlayer;
import com.lanmetia.myplayer.FFmpegMediaPlayer.OnCompletionListener;

class PlayerCompletionListener implements OnCompletionListener {
	final PlayerService service;
	PlayerCompletionListener(PlayerService ps)
	{
		service = ps;
	}

	@Override
	public void onCompletion(FFmpegMediaPlayer mp) {
	    Log.i("MEDIAPLAYER", "OnCompletionListener");
	    service.initializing = false;
		service.buffering = false;
		service.paused = false;
		service.playRequested = false;
		service.elapsedSeconds = -1;
		service.noResponse = true;
		service.stopPlaybackWatch();    
	
	
		// Stops when fullstop is true or autoconnect is false; with fullstop false and autoconnect
		// true, which are the defaults used here, it falls through to reconnect().
		if (service.preferences.getBoolean("fullstop", false) || !service.preferences.getBoolean("autoconnect", true))
    	{         	   		  
	    	  // With a timer stop pending, the fullstop preference is reset if set and both timer
	    	  // flags are cleared, so the next stop is judged from the preferences alone.
	    	  if (service.fullStopPending){
	    		  if (service.preferences.getBoolean("fullstop", false)){
	    			  service.preferences.putBoolean("fullstop", false, "isFromTimer");
	    		  }
	    		  
	    		  service.fullStopPending = false;
	    		  service.stoppedByTimer = false;
	    		  
	    		  Log.i("playerService", "isStopFromTimer. Saving fullstop to false");
	    	  }
	    	  service.stopPlayback();
        	  service.sendBroadcast(new Intent("STOPPED"));
        	  Log.i("playerService", "FULLSTOP - ONCOMPLETE");
    	}
		else {
			service.reconnect();
		}
		
		Log.i("playerService", "MODE_COMPLETED");
	}
	
}
