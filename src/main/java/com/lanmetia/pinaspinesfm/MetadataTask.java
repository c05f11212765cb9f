/*
 * Reads the stream's current artist and title on a background thread through the service's
 * streamConnector. Back on the main thread it passes them to updateMetadata only when they differ
 * from PlayerService's stored pair.
 */
package com.lanmetia.pinaspinesfm;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;

/**
 * Fetches the stream's metadata off the main thread and hands a changed artist and title to the
 * service.
 */
class MetadataTask extends AsyncTask<URL, Void, String[]> {
	final PlayerService service;

	MetadataTask(PlayerService service) {
		this.service = service;
	}

	@Override
	protected String[] doInBackground(URL... urls) {
		try {
			service.streamConnector.setStreamUrl(urls[0]);
			service.streamConnector.refresh();
			return new String[] { service.streamConnector.getArtist(), service.streamConnector.getTitle() };
		} catch (IOException e) {
			e.printStackTrace();
			// Null tells onPostExecute to change nothing.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String[] track) {
		// The same artist and title mean the track has not changed, so no update is sent.
		if (track != null && !(track[0].equals(PlayerService.getArtist()) && track[1].equals(PlayerService.getTitle()))) {
			service.updateMetadata(track[0], track[1]);
		}
	}
}
