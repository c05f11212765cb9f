/*
 * Relays player buffering updates to the rest of the app: every update, whatever its percent,
 * broadcasts CONNECTING and sets the service's playRequested flag, which PlayerPreparedListener
 * later clears.
 */
package com.lanmetia.pinaspinesfm;

import android.content.Intent;
import android.util.Log;

import com.lanmetia.myplayer.FFmpegMediaPlayer;
import com.lanmetia.myplayer.FFmpegMediaPlayer.OnBufferingUpdateListener;

class PlayerBufferingListener implements OnBufferingUpdateListener {
	final PlayerService service;
	PlayerBufferingListener(PlayerService ps)
	{
		service = ps;
	}
	@Override
	public void onBufferingUpdate(FFmpegMediaPlayer mp, int percent) {
		Log.i("MEDIAPLAYER", "OnBufferingUpdateListener");
		
		service.sendBroadcast(new Intent("CONNECTING"));
		Log.i("playerService", "MODE_BUFFERING_START "+percent);
		service.playRequested = true;
	}
	
}
