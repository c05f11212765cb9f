package com.lanmetia.pinaspinesfm;

import java.net.URL;

/**
 * Runnable that fetches metadata for the current server while the player is
 * playing or buffering.
 */
class ServerRefreshTask implements Runnable {
    final PlayerTimerTask service;

    ServerRefreshTask(PlayerTimerTask service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {

            // Metadata is fetched only while playing or buffering. The URL comes from
            // "currentServer" and falls back to the first stream URL.
            if (service.playerService.isPlaying() || service.playerService.buffering)
            {
	            // Create the Metadata task and execute it
	            MetadataTask metaTask = new MetadataTask(service.playerService);
	            // A malformed stored URL throws here, and that run is skipped silently.
	            metaTask.execute(new URL(service.playerService.preferences.getString("currentServer", service.playerService.serverConfig.streamUrls[0]).toString()));
            }
            
        }
        catch (Exception e2)  {
            // Refresh failures are ignored.
        }
    }
}
