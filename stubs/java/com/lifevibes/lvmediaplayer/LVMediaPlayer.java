// Stand-in for the LifeVibes player with Verimatrix DRM (com.lifevibes): its native player is not
// on this platform, so preparing a stream reports an error instead of playing.
package com.lifevibes.lvmediaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lifevibes.LVSurfaceView;

/**
 * The LifeVibes media player. Nothing can be decoded here: prepareAsync reports an error to the
 * error listener on the main looper, and the player never starts.
 */
public class LVMediaPlayer {

	/** Hears that playback reached the end. */
	public interface OnCompletionListener {
		void onCompletion(LVMediaPlayer mp);
	}

	/** Hears a playback error; returns whether it was handled. */
	public interface OnErrorListener {
		boolean onError(LVMediaPlayer mp, int what, int extra);
	}

	/** Hears an informational event of the player. */
	public interface OnInfoListener {
		boolean onInfo(LVMediaPlayer mp, int what, int extra);
	}

	/** Hears that the stream is ready to play. */
	public interface OnPreparedListener {
		void onPrepared(LVMediaPlayer mp);
	}

	private static final String TAG = "LVMediaPlayer";

	private OnErrorListener onErrorListener;
	private String dataSource;

	public LVMediaPlayer(Context context) {
	}

	public void setVerimatrixBootAddress(String address) {
		Log.d(TAG, "Verimatrix boot address " + address);
	}

	public void setVerimatrixCompanyName(String companyName) {
		Log.d(TAG, "Verimatrix company " + companyName);
	}

	public void setLooping(boolean looping) {
	}

	public void setVideoView(LVSurfaceView view) {
	}

	public void setDataSource(String path) {
		dataSource = path;
	}

	public void prepareAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "cannot play " + dataSource + ": no native player");
				if (onErrorListener != null) {
					onErrorListener.onError(LVMediaPlayer.this, 1, 0);
				}
			}
		});
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	/** Never called back: nothing is ever prepared. */
	public void setOnPreparedListener(OnPreparedListener listener) {
	}

	/** Never called back: nothing ever plays. */
	public void setOnCompletionListener(OnCompletionListener listener) {
	}

	/** Never called back: nothing ever plays. */
	public void setOnInfoListener(OnInfoListener listener) {
	}

	/** Nothing is prepared, so nothing starts. */
	public void start() {
	}

	public void pause() {
	}

	public void stop() {
	}

	public void release() {
	}

	public void seekTo(int position) {
	}

	public boolean isPlaying() {
		return false;
	}

	public int getDuration() {
		return 0;
	}

	public int getCurrentPosition() {
		return 0;
	}
}
