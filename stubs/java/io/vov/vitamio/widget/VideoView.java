// Stand-in for the Vitamio player (io.vov.vitamio): its native decoders are not on this platform,
// so it reports itself as not installed and its video view reports an error instead of playing.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

/**
 * The Vitamio video view. Without the native decoders nothing plays: setting a video reports an
 * error to the error listener on the main looper.
 */
public class VideoView extends SurfaceView {

	private final MediaPlayer player = new MediaPlayer();
	private MediaPlayer.OnErrorListener onErrorListener;

	public VideoView(Context context) {
		super(context);
	}

	public void setVideoURI(Uri uri) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (onErrorListener != null) {
					onErrorListener.onError(player, 1, 0);
				}
			}
		});
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		onErrorListener = listener;
	}

	/** Never called back: nothing is ever prepared. */
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
	}

	/** Never called back: nothing ever plays. */
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
	}

	/** Nothing is prepared, so nothing starts. */
	public void start() {
	}

	public void pause() {
	}

	public void seekTo(long position) {
	}

	public void stopPlayback() {
	}

	public boolean isPlaying() {
		return false;
	}

	public long getDuration() {
		return 0;
	}

	public long getCurrentPosition() {
		return 0;
	}
}
