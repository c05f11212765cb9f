/*
 * Runs on a Timer thread and, on each tick, posts a new ServerRefreshTask to the given Handler, so
 * the refresh itself runs on that Handler's thread.
 */
package com.lanmetia.pinaspinesfm;

import android.os.Handler;

import java.util.TimerTask;

class PlayerTimerTask extends TimerTask {

	final PlayerService playerService;
	
	private final Handler handler;
	
	PlayerTimerTask(PlayerService service, Handler handler){
		this.playerService = service;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.post(new ServerRefreshTask(this));
	}
}
