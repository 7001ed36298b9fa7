// Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3): no ad is served; the ads
// loader reports an ad error so the content plays.
package com.google.ads.interactivemedia.v3.api.player;

/**
 * Position and duration of the playing ad, in milliseconds.
 */
public class VideoProgressUpdate {

	/** Told when the media is not prepared yet. */
	public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

	private final long currentTime;
	private final long duration;

	public VideoProgressUpdate(long currentTime, long duration) {
		this.currentTime = currentTime;
		this.duration = duration;
	}

	@Override
	public String toString() {
		return "VideoProgressUpdate[" + currentTime + "/" + duration + "]";
	}
}
