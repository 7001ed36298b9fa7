package com.calletro.util.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Blocking HTTP calls with request headers and a raw body, over HttpURLConnection. Call them off
 * the main thread. An answer outside 2xx is thrown as an IOException.
 */
public class ConnectionManager {
	/**
	 * The timeout applies separately to connecting and to each read, so a stalled call can wait 18
	 * s per phase.
	 */
	private static final int TIMEOUT_MS = 18000;

	public static String doGet(String url, Map<String, String> headers) throws IOException {
		return execute("GET", url, null, headers);
	}

	/**
	 * Sends body as UTF-8; the headers should name its Content-Type.
	 */
	public static String doPost(String url, String body, Map<String, String> headers) throws IOException {
		return execute("POST", url, body, headers);
	}

	private static String execute(String method, String url, String body, Map<String, String> headers) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (body != null) {
				// setDoOutput must come before getOutputStream. It is set only when there is a
				// body, so a GET sends none.
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// getResponseCode sends the request if it has not gone out yet, then reads the status
			// line.
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " for " + method + " " + url);
			}
			// Only the body of a 2xx answer is read; any other answer has already been thrown.
			return readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, read);
		}
		in.close();
		// Collecting all the bytes before decoding keeps a multi-byte UTF-8 character intact when
		// it is split across two reads.
		return bytes.toString("UTF-8");
	}
}
