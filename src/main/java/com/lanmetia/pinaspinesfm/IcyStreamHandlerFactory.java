/*
 * Gives java.net.URL a handler for the icy scheme, backed by the AAC decoder library's
 * IcyURLStreamHandler.
 */
package com.lanmetia.pinaspinesfm;

import android.util.Log;

import com.spoledge.aacdecoder.IcyURLStreamHandler;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

class IcyStreamHandlerFactory implements URLStreamHandlerFactory {

	final PlayerService playerService;
	
	IcyStreamHandlerFactory(PlayerService service){
		this.playerService = service;
	}
		
	
	@Override
	public URLStreamHandler createURLStreamHandler(String protocol) {
		Log.d("LOG","Asking for stream handler for protocol: '" + protocol + "'");
		if ("icy".equals(protocol)) {
			return new IcyURLStreamHandler();
		}
		// Returning null makes URL fall back to its built-in handler for http and every other
		// scheme.
		return null;
	}

}
