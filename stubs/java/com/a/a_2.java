/*
 * Stand-in for the HTTP helper library's client: a(url, params, type, callback) posts the
 * parameters as a form off the main thread, then hands the reply, parsed as JSON when type is
 * JSONObject, and the HTTP code to the callback on the main thread.
 */
package com.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class a_2 {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public a_2(Context context) {
	}

	public void a(final String url, final Map<?, ?> params, final Class<?> type, final com.a.b.c callback) {
		new Thread() {
			@Override
			public void run() {
				int code = -1;
				Object result = null;
				try {
					StringBuilder form = new StringBuilder();
					for (Map.Entry<?, ?> entry : params.entrySet()) {
						if (form.length() > 0) {
							form.append('&');
						}
						form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					code = connection.getResponseCode();
					InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; in != null && (n = in.read(buffer)) > 0;) {
						body.write(buffer, 0, n);
					}
					result = body.toString("UTF-8");
					if (type == JSONObject.class) {
						result = new JSONObject((String) result);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (type == JSONObject.class) {
						result = null;
					}
				}
				final int status = code;
				final Object reply = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.a(url, reply, new com.a.b.d(status));
					}
				});
			}
		}.start();
	}
}
