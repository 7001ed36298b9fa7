// Stand-in for the socket.io-java-client (io.socket): a small socket.io 0.9 client over HTTP
// long-polling (handshake, xhr-polling transport, heartbeats) that relays what the server sends.
package io.socket;

import org.json.JSONObject;

/**
 * Hears what happens on a {@link SocketIO} connection. Called on the connection's own thread.
 */
public interface IOCallback {

	void onDisconnect();

	void onConnect();

	void onMessage(String data, IOAcknowledge ack);

	void onMessage(JSONObject json, IOAcknowledge ack);

	void on(String event, IOAcknowledge ack, Object... args);

	void onError(SocketIOException socketIOException);
}
