/*
 * Stand-in for the ICY protocol library's URLStreamHandler: opens icy:// URLs as plain HTTP
 * requests over a socket and accepts a Shoutcast "ICY 200 OK" status line as well as HTTP's.
 */
package com.spoledge.aacdecoder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * openConnection returns an IcyConnection that connects lazily. connect, which getInputStream also
 * calls, writes a GET request carrying the request properties. It rejects any status other than
 * 200 and does nothing once connected. It stores reply headers under lower-case names, so
 * getHeaderField ignores case, and leaves the body in the buffered stream.
 */
public class IcyURLStreamHandler extends URLStreamHandler {

	@Override
	protected int getDefaultPort() {
		return 80;
	}

	@Override
	protected URLConnection openConnection(URL url) {
		return new IcyConnection(url);
	}

	static class IcyConnection extends URLConnection {
		private Socket socket;
		private InputStream input;
		private final Map<String, String> headers = new HashMap<String, String>();

		IcyConnection(URL url) {
			super(url);
		}

		@Override
		public void connect() throws IOException {
			if (connected) {
				return;
			}
			int port = url.getPort() < 0 ? 80 : url.getPort();
			socket = new Socket(url.getHost(), port);
			socket.setSoTimeout(getReadTimeout());
			StringBuilder request = new StringBuilder("GET " + (url.getFile().isEmpty() ? "/" : url.getFile()) + " HTTP/1.0\r\n");
			request.append("Host: ").append(url.getHost()).append(':').append(port).append("\r\n");
			for (Map.Entry<String, List<String>> property : getRequestProperties().entrySet()) {
				for (String value : property.getValue()) {
					request.append(property.getKey()).append(": ").append(value).append("\r\n");
				}
			}
			OutputStream out = socket.getOutputStream();
			out.write(request.append("\r\n").toString().getBytes("ISO-8859-1"));
			out.flush();
			input = new BufferedInputStream(socket.getInputStream());
			String status = readLine();
			if (!status.matches("(ICY|HTTP/1\\.[01]) 200.*")) {
				socket.close();
				throw new IOException("Unexpected reply: " + status);
			}
			for (String line = readLine(); !line.isEmpty(); line = readLine()) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
				}
			}
			connected = true;
		}

		private String readLine() throws IOException {
			StringBuilder line = new StringBuilder();
			for (int c = input.read(); c != '\n'; c = input.read()) {
				if (c < 0) {
					throw new IOException("Connection closed");
				}
				if (c != '\r') {
					line.append((char) c);
				}
			}
			return line.toString();
		}

		@Override
		public String getHeaderField(String name) {
			return headers.get(name.toLowerCase(Locale.US));
		}

		@Override
		public InputStream getInputStream() throws IOException {
			connect();
			return input;
		}
	}
}
