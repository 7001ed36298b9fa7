// Stand-in for the socket.io-java-client (io.socket): a small socket.io 0.9 client over HTTP
// long-polling (handshake, xhr-polling transport, heartbeats) that relays what the server sends.
package io.socket;

/**
 * The connection failed or the server reported an error.
 */
public class SocketIOException extends Exception {

	public SocketIOException(String message) {
		super(message);
	}

	public SocketIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
