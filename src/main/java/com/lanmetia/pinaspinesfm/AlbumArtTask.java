/*
 * Runs two requests off the main thread: the station's art search returns JSON whose url names the
 * cover, and that URL is then downloaded and decoded. On the main thread a decoded cover goes into
 * PlayerService's static artwork fields and is announced with ALBUM_UPDATED.
 */
package com.lanmetia.pinaspinesfm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Looks the cover of {artist, title} up on the album-art search, downloads it and hands it to
 * the service.
 */
class AlbumArtTask extends AsyncTask<String, Void, Bitmap> {
	final PlayerService service;
	private String coverUrl;

	AlbumArtTask(PlayerService service) {
		this.service = service;
	}

	@Override
	protected Bitmap doInBackground(String... track) {
		try {
			URL search = new URL(AppConfig.STATION + "/art?artist=" + URLEncoder.encode(track[0], "UTF-8")
					+ "&title=" + URLEncoder.encode(track[1], "UTF-8"));
			// The \A delimiter makes next() return the whole reply as one token.
			Scanner reply = new Scanner(search.openStream(), "UTF-8").useDelimiter("\\A");
			coverUrl = new JSONObject(reply.next()).optString("url");
			reply.close();
			if (coverUrl.isEmpty()) {
				return null;
			}
			InputStream cover = new URL(coverUrl).openStream();
			try {
				return BitmapFactory.decodeStream(cover);
			} finally {
				cover.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap cover) {
		// A null cover, from a failure or an undecodable image, leaves the previous artwork in
		// place.
		if (cover != null) {
			PlayerService.artworkUrl = coverUrl;
			PlayerService.artwork = cover;
			service.sendBroadcast(new Intent("ALBUM_UPDATED"));
		}
	}
}
