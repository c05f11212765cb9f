package com.lanmetia.pinaspinesfm;

import java.util.TimerTask;

/**
 * TimerTask that counts the elapsed playing time of the current stream and
 * formats it as text.
 */
class ElapsedTimeTask extends TimerTask {
    /**
     * Derives the "mm:ss" or "hh:mm:ss" status text from the service's elapsedSeconds counter.
     */
    final PlayerService service;

    ElapsedTimeTask(PlayerService service) {
        super();
        this.service = service;
    }

    @Override
    public void run()  {
        try {
            if ((service.mediaPlayer != null) && service.mediaPlayer.isPlaying())
            {
                // Each run while playing adds one. Prepared sets the counter to 0 and completion
                // sets it to -1.
                service.elapsedSeconds += 1;
                
                int seconds = service.elapsedSeconds;
                int minutes = seconds / 60;
                int hours = minutes / 60;

                seconds = seconds % 60;
                minutes = minutes % 60;

                // For example, 125 gives "02:05" and 3725 gives "01:02:05". Hours are not wrapped,
                // so 100 hours shows as "100:00:00".
                if (hours > 0)
                {                	
                	service.statusText = String.format("%02d:%02d:%02d", hours, minutes, seconds);                        	                       	
                }
                else
                {
                	service.statusText = String.format("%02d:%02d", minutes, seconds);                        	                      	
                }
            }
            
            
        }
        catch (Exception e)  {
            e.printStackTrace();
        }
    }
}
