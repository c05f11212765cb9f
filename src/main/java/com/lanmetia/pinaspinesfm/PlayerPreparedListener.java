/*
 * Starts playback once the player is prepared. It marks the service as buffering and resets
 * elapsedSeconds to 0 so ElapsedTimeTask counts from zero. A successful start broadcasts PLAYING,
 * starts the watch, registers the phone listener and saves preferences.
 */
package com.lanmetia.pinaspinesfm;

import android.content.Intent;
import android.util.Log;

import com.lanmetia.myplayer.FFmpegMediaPlayer;
import com.lanmetia.myplayer.FFmpegMediaPlayer.OnPreparedListener;

class PlayerPreparedListener implements OnPreparedListener {
	final PlayerService service;
	PlayerPreparedListener(PlayerService ps)
	{
		service = ps;
	}

	@Override
	public void onPrepared(FFmpegMediaPlayer mp) {
		Log.i("MEDIAPLAYER", "OnPreparedListener");
		service.initializing = false;
		service.buffering = true;
		service.paused = false;
		service.playRequested = false;
			
		service.elapsedSeconds = 0;
				
		if (service.mediaPlayer != null)
		{
		    // If start() throws IllegalStateException, elapsedSeconds goes back to -1 and playback
		    // is torn down, returning before PLAYING is broadcast.
		    try
		    {		                	    
		        service.mediaPlayer.start();
		    }
		    catch (IllegalStateException e)
		    {
		        e.printStackTrace();
		        
		        service.elapsedSeconds = -1;
		        service.stopPlaybackWatch();     
		        service.stopPlayback();
		        return;
		    }
	        service.userStopped = false;   	        		    
	        service.sendBroadcast(new Intent("PLAYING"));
	        service.startPlaybackWatch();
	        service.registerPhoneListener();	  		    		        	
    		service.preferences.save();     
		}
		
		Log.i("playerService", "PREPARED COMPLETE START PLAYER");
	}
}
