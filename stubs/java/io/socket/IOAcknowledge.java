// Stand-in for the socket.io-java-client (io.socket): a small socket.io 0.9 client over HTTP
// long-polling (handshake, xhr-polling transport, heartbeats) that relays what the server sends.
package io.socket;

/**
 * An acknowledgement the server asked for; this client acknowledges plain messages by itself and
 * hands the callbacks none.
 */
public interface IOAcknowledge {
}
