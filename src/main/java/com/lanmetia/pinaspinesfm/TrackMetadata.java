/*
 * Opens the stream with Icy-MetaData: 1 and reads one metadata block; the icy-metaint header says
 * how many audio bytes come before it. The StreamTitle value found there is split into artist and
 * title, and both keep their last values when no title is found.
 */
package com.lanmetia.pinaspinesfm;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the stream's ICY metadata, the StreamTitle='Artist - Title'; block, through the icy URL
 * scheme.
 */
public class TrackMetadata {
	private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");
	private URL streamUrl;
	private String artist = "";
	private String title = "";

	public void setStreamUrl(URL streamUrl) {
		this.streamUrl = streamUrl;
	}

	public String getArtist() {
		return artist;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Reads the current title from the stream; a title without " - " has no artist.
	 */
	public void refresh() throws IOException {
		URLConnection connection = new URL("icy", streamUrl.getHost(), streamUrl.getPort(), streamUrl.getFile())
				.openConnection();
		connection.setRequestProperty("Icy-MetaData", "1");
		connection.setReadTimeout(10000);
		connection.connect();
		String metaint = connection.getHeaderField("icy-metaint");
		if (metaint == null) {
			// Without icy-metaint the stream carries no metadata, so the read stops here.
			throw new IOException("No metadata in the stream");
		}
		DataInputStream in = new DataInputStream(connection.getInputStream());
		try {
			in.skipBytes(Integer.parseInt(metaint));
			// The length byte counts 16-byte units: 3 means a 48-byte block, and 0 an empty block
			// with no title.
			byte[] block = new byte[in.readUnsignedByte() * 16];
			in.readFully(block);
			Matcher matcher = STREAM_TITLE.matcher(new String(block, "UTF-8"));
			if (matcher.find()) {
				String streamTitle = matcher.group(1);
				int dash = streamTitle.indexOf(" - ");
				artist = dash < 0 ? "" : streamTitle.substring(0, dash).trim();
				// "Artist - Song" gives artist "Artist" and title "Song"; "Song" alone gives an
				// empty artist and title "Song".
				title = streamTitle.substring(dash < 0 ? 0 : dash + 3).trim();
			}
		} finally {
			in.close();
		}
	}
}
