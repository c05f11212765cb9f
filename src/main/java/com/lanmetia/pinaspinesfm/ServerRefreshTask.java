package com.lanmetia.pinaspinesfm;

import java.net.URL;

/**
 * Runnable that fetches metadata for the current server while the player is
 * playing or buffering.
 */
class ServerRefreshTask implements Runnable {
    final PlayerTimerTask timerTask;

    ServerRefreshTask(PlayerTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        try {

            // Metadata is fetched only while playing or buffering. The URL comes from
            // "currentServer" and falls back to the first stream URL.
            if (timerTask.playerService.isPlaying() || timerTask.playerService.buffering)
            {
	            // Create the Metadata task and execute it
	            MetadataTask metaTask = new MetadataTask(timerTask.playerService);
	            // A malformed stored URL throws here, and that run is skipped silently.
	            metaTask.execute(new URL(timerTask.playerService.preferences.getString("currentServer", timerTask.playerService.serverConfig.streamUrls[0])));
            }
            
        }
        catch (Exception e)  {
            // Refresh failures are ignored.
        }
    }
}
