/*
 * Binder that carries the PlayerService reference, which PlayerServiceConnection reads back after
 * binding.
 */
package com.lanmetia.pinaspinesfm;

import android.os.Binder;

/**
 * Hands the service to whoever binds to it.
 */
class PlayerBinder extends Binder {
	final PlayerService service;

	PlayerBinder(PlayerService service) {
		this.service = service;
	}
}
