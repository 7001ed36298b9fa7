// Stand-in for the socket.io-java-client (io.socket): a small socket.io 0.9 client over HTTP
// long-polling (handshake, xhr-polling transport, heartbeats) that relays what the server sends.
package io.socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One connection to a socket.io 0.9 server. {@link #connect} handshakes and polls on a background
 * thread; frames are passed to the {@link IOCallback}: connect, message (text or JSON), event,
 * error and disconnect. The path of the URL, if any, is the endpoint (namespace) to join.
 */
public class SocketIO {

	private final String base;
	private final String endpoint;
	private final AtomicBoolean running = new AtomicBoolean();
	private final AtomicBoolean disconnected = new AtomicBoolean();
	private volatile HttpURLConnection current;
	private volatile String transportUrl;
	private IOCallback callback;

	public SocketIO(String url) throws MalformedURLException {
		URL parsed = new URL(url);
		base = parsed.getProtocol() + "://" + parsed.getHost() + (parsed.getPort() == -1 ? "" : ":" + parsed.getPort());
		String path = parsed.getPath();
		endpoint = path == null || path.equals("/") ? "" : path;
	}

	/** Starts connecting; the outcome reaches the callback. */
	public void connect(IOCallback ioCallback) {
		callback = ioCallback;
		if (!running.compareAndSet(false, true)) {
			return;
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				poll();
			}
		}, "socket.io " + base);
		thread.setDaemon(true);
		thread.start();
	}

	/** Closes the connection: tells the server, stops polling and reports onDisconnect once. */
	public void disconnect() {
		running.set(false);
		HttpURLConnection c = current;
		if (c != null) {
			c.disconnect();
		}
		final String url = transportUrl;
		if (url != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						request(url, "0::" + endpoint);
					} catch (IOException e) {
						// the server drops the session after its timeout anyway
					}
				}
			}, "socket.io close").start();
		}
		reportDisconnect();
	}

	private void poll() {
		try {
			String handshake = request(base + "/socket.io/1/?t=" + System.currentTimeMillis(), null);
			String[] parts = handshake.trim().split(":");
			// Only xhr-polling is used here; the library also connects over WebSocket when the
			// server offers it, so a server without xhr-polling fails in this stub.
			if (parts.length < 4 || !parts[3].contains("xhr-polling")) {
				throw new IOException("Server offers no xhr-polling transport: " + handshake);
			}
			transportUrl = base + "/socket.io/1/xhr-polling/" + parts[0];
			if (endpoint.length() > 0) {
				send("1::" + endpoint);
			}
			while (running.get()) {
				String body = request(transportUrl + "?t=" + System.currentTimeMillis(), null);
				for (String frame : frames(body)) {
					if (running.get()) {
						handle(frame);
					}
				}
			}
		} catch (IOException e) {
			if (running.getAndSet(false)) {
				callback.onError(new SocketIOException("Connection to " + base + " failed", e));
				reportDisconnect();
			}
		}
	}

	/** Splits a polling response into frames: several are joined as \ufffd length \ufffd frame. */
	private static List<String> frames(String body) {
		List<String> frames = new ArrayList<String>();
		if (!body.startsWith("\ufffd")) {
			if (body.length() > 0) {
				frames.add(body);
			}
			return frames;
		}
		int i = 0;
		while (i < body.length() && body.charAt(i) == '\ufffd') {
			int end = body.indexOf('\ufffd', i + 1);
			int length = Integer.parseInt(body.substring(i + 1, end));
			frames.add(body.substring(end + 1, end + 1 + length));
			i = end + 1 + length;
		}
		return frames;
	}

	/** Handles one frame "type:id:endpoint:data". */
	private void handle(String frame) throws IOException {
		String[] parts = frame.split(":", 4);
		String type = parts[0];
		String id = parts.length > 1 ? parts[1] : "";
		String frameEndpoint = parts.length > 2 ? parts[2] : "";
		String data = parts.length > 3 ? parts[3] : "";
		if (type.equals("2")) {
			send("2::");
			return;
		}
		if (!frameEndpoint.equals(endpoint)) {
			return;
		}
		if (id.length() > 0 && !id.endsWith("+") && (type.equals("3") || type.equals("4"))) {
			send("6:::" + id);
		}
		try {
			if (type.equals("0")) {
				running.set(false);
				reportDisconnect();
			} else if (type.equals("1")) {
				callback.onConnect();
			} else if (type.equals("3")) {
				callback.onMessage(data, null);
			} else if (type.equals("4")) {
				callback.onMessage(new JSONObject(data), null);
			} else if (type.equals("5")) {
				JSONObject event = new JSONObject(data);
				JSONArray args = event.optJSONArray("args");
				Object[] values = new Object[args == null ? 0 : args.length()];
				for (int i = 0; i < values.length; i++) {
					values[i] = args.get(i);
				}
				callback.on(event.getString("name"), null, values);
			} else if (type.equals("7")) {
				callback.onError(new SocketIOException("Server error: " + data));
			}
		} catch (JSONException e) {
			callback.onError(new SocketIOException("Malformed frame: " + frame, e));
		}
	}

	private void send(String frame) throws IOException {
		request(transportUrl, frame);
	}

	private void reportDisconnect() {
		if (callback != null && !disconnected.getAndSet(true)) {
			callback.onDisconnect();
		}
	}

	/** GETs the URL, or POSTs the body to it when one is given; returns the response text. */
	private String request(String url, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		current = c;
		try {
			c.setConnectTimeout(15000);
			c.setReadTimeout(60000);
			if (body != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
				OutputStream out = c.getOutputStream();
				try {
					out.write(body.getBytes("UTF-8"));
				} finally {
					out.close();
				}
			}
			if (c.getResponseCode() / 100 != 2) {
				throw new IOException("HTTP " + c.getResponseCode() + " from " + url);
			}
			InputStream in = c.getInputStream();
			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				for (int n; (n = in.read(chunk)) != -1;) {
					buffer.write(chunk, 0, n);
				}
				return buffer.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			c.disconnect();
		}
	}
}
