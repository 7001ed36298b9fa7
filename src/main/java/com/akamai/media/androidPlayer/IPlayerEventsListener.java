package com.akamai.media.androidPlayer;

/**
 * Receives the events of a {@link VideoPlayerView}: 1 playback finished, 2 playback started,
 * 3 error (also an invalid licence), 6 bitrate switch, 11 full-screen change; extended events
 * carry extra values.
 */
public interface IPlayerEventsListener {
	public void onPlayerEvent(int eventType);

	public void onPlayerExtendedEvent(int eventType, int value1, int value2);
}
