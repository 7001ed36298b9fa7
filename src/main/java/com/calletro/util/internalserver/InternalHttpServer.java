package com.calletro.util.internalserver;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A small HTTP server inside the app (started through {@link ServerRunner}): it answers each
 * request on its own thread with the {@link Response} the subclass serves for the method, path
 * and headers.
 */
public abstract class InternalHttpServer {

	private static final String TAG = "InternalHttpServer";

	/** An answer: status line, content type and body. */
	public static class Response {
		public final String status;
		public final String mimeType;
		public final InputStream data;

		public Response(String status, String mimeType, InputStream data) {
			this.status = status;
			this.mimeType = mimeType;
			this.data = data;
		}

		public Response(String status, String mimeType, String text) {
			// getBytes uses the platform charset, which is UTF-8 on Android.
			this(status, mimeType, new ByteArrayInputStream(text.getBytes()));
		}
	}

	private final String hostname;
	private final int port;
	private ServerSocket serverSocket;
	private Thread acceptThread;

	public InternalHttpServer(String hostname, int port) {
		this.hostname = hostname;
		this.port = port;
	}

	/**
	 * @param method "GET", "POST", ...
	 * @param uri the decoded path, without the query
	 * @param headers the request headers, names in lower case
	 */
	protected abstract Response serve(String method, String uri, Map<String, String> headers);

	/** Starts listening; requests are served on background threads until stop. */
	public void start() throws IOException {
		serverSocket = new ServerSocket();
		// A null hostname binds to every local address. Port 0 lets the system pick a free port.
		serverSocket.bind(hostname == null ? new InetSocketAddress(port) : new InetSocketAddress(hostname, port));
		acceptThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop ends only after stop closes the socket. accept then throws, the catch
				// swallows it, and isClosed ends the loop.
				while (!serverSocket.isClosed()) {
					try {
						final Socket socket = serverSocket.accept();
						// Each connection gets its own new thread, with no limit on how many run
						// at once.
						new Thread(new Runnable() {
							@Override
							public void run() {
								handle(socket);
							}
						}).start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		}, TAG);
		// A daemon thread does not keep the process alive.
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	public void stop() {
		try {
			if (serverSocket != null) {
				// Closing stops new connections only; requests already being handled run to the
				// end.
				serverSocket.close();
			}
		} catch (IOException e) {
			Log.d(TAG, "stop: " + e.getMessage());
		}
	}

	private void handle(Socket socket) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			String requestLine = reader.readLine();
			if (requestLine == null) {
				return;
			}
			String[] parts = requestLine.split(" ");
			String method = parts[0];
			// A request line with no path is served as "/".
			String uri = parts.length > 1 ? parts[1] : "/";
			int query = uri.indexOf('?');
			// The query is cut off before decoding, so encoded "?" in the path stays part of it.
			// URLDecoder also turns "+" into a space.
			uri = URLDecoder.decode(query < 0 ? uri : uri.substring(0, query), "UTF-8");
			Map<String, String> headers = new HashMap<String, String>();
			String line;
			// Headers end at the first blank line. A repeated header keeps its last value, and the
			// request body is never read.
			while ((line = reader.readLine()) != null && line.length() > 0) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
				}
			}
			Response response = serve(method, uri, headers);
			OutputStream out = socket.getOutputStream();
			// No Content-Length is sent. "Connection: close" tells the client the body ends when
			// the socket closes.
			out.write(("HTTP/1.1 " + response.status + "\r\nContent-Type: " + response.mimeType
					+ "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
			// A HEAD request gets the status and headers only.
			if (response.data != null && !"HEAD".equals(method)) {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = response.data.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
				response.data.close();
			}
			out.flush();
		} catch (IOException e) {
			Log.d(TAG, "request failed: " + e.getMessage());
		} finally {
			try {
				// The socket is closed on every path, including the early return on an empty
				// request.
				socket.close();
			} catch (IOException e) {
				// done with it
			}
		}
	}
}
