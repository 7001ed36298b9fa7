// Stand-in for the Vitamio player (io.vov.vitamio): its native decoders are not on this platform,
// so it reports itself as not installed and its video view reports an error instead of playing.
package io.vov.vitamio;

/**
 * The Vitamio media player; here only the listener types it reports through.
 */
public class MediaPlayer {

	/** Hears that playback reached the end. */
	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	/** Hears a playback error; returns whether it was handled. */
	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	/** Hears that the media is ready to play. */
	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}
}
