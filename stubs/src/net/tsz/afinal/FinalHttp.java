/*
 * Replacement for afinal's FinalHttp (afinal is not served): GET and form POST over
 * HttpURLConnection on a background thread, replies read as UTF-8 text and handed to the
 * AjaxCallBack on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		send(url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send(url, params.toString(), callBack);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void send(final String url, final String form, AjaxCallBack<? extends Object> callBack) {
		final AjaxCallBack cb = callBack;
		handler.post(new Runnable() {
			@Override
			public void run() {
				cb.onStart();
			}
		});
		new Thread() {
			@Override
			public void run() {
				try {
					final String body = request(url, form);
					handler.post(new Runnable() {
						@Override
						public void run() {
							cb.onSuccess(body);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							cb.onFailure(e, String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}.start();
	}

	private static String request(String url, String form) throws Exception {
		// non-ASCII in the path (an area name, say) goes out percent-encoded as UTF-8
		HttpURLConnection conn = (HttpURLConnection) new URL(new URI(url).toASCIIString())
				.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		if (form != null) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		int code = conn.getResponseCode();
		try {
			if (code >= 400)
				throw new IOException("HTTP " + code + " for " + url);
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;)
			bytes.write(buffer, 0, n);
		in.close();
		return bytes.toByteArray();
	}
}
