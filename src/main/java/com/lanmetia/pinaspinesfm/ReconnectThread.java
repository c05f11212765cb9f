/*
 * Reconnects off the calling thread: it flags the service as user-stopped, broadcasts
 * RECONNECTING, reinitializes the player on a configured stream URL, waits five seconds and then
 * calls play().
 */
package com.lanmetia.pinaspinesfm;

import android.content.Intent;

/** 
*
* A thread that reconnects 
* 
*/
class ReconnectThread extends Thread {
    private final int index;
	final PlayerService service;

    ReconnectThread(PlayerService service, int index)  {
        super();
        this.service = service;
        this.index = index;
    }
    
    /**
     * This will reconnect the current player service to a different URL.
     */
    @Override
    public void run()  {
    	try {
    		service.userStopped = true;
    		service.sendBroadcast(new Intent("RECONNECTING"));
    		// index is 1-based, so index 1 selects streamUrls[0].
    		service.initializePlayer(service.serverConfig.streamUrls[index-1]);
		    sleep(5000);
		}
    	catch (InterruptedException ex)  {
			ex.printStackTrace();
			service.sendBroadcast(new Intent("ERROR"));
		}
    	finally {
    		// play() runs even when the sleep is interrupted, after ERROR has been broadcast.
    		service.play();
    	}
    }
}
