/*
 * Handles player errors much as completion is handled: it clears the state flags and then stops or
 * reconnects by the fullstop and autoconnect preferences. Unlike completion, it leaves
 * elapsedSeconds and the playback watch untouched.
 */
package com.lanmetia.pinaspinesfm;

import android.content.Intent;
import android.util.Log;

import com.lanmetia.myplayer.FFmpegMediaPlayer;
import com.lanmetia.myplayer.FFmpegMediaPlayer.OnErrorListener;

class PlayerErrorListener implements OnErrorListener {
	final PlayerService service;
	PlayerErrorListener(PlayerService ps)
	{
		service = ps;
	}
	@Override
	public boolean onError(FFmpegMediaPlayer mp, int what, int extra) {
		Log.i("MEDIAPLAYER", "OnErrorListener");
		service.initializing = false;
		service.buffering = false;
		service.paused = false;
		service.playRequested = false;
		service.noResponse = true;
		if (service.preferences.getBoolean("fullstop", false) || !service.preferences.getBoolean("autoconnect", true))
    	{         	   		  
	    	  // With a timer stop pending, the fullstop preference is cleared only if it is
	    	  // currently true, and both timer flags are reset before stopping.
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
        	  Log.i("playerService", "FULLSTOP - ONERROR");
    	}
		else {
			service.reconnect();
		}
		// Returns true in both branches, whichever way the error was handled.
		return true;
	}

}
