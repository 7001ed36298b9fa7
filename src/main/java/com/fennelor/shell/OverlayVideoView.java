/*
 * VideoView that draws above other surfaces, starts playing as soon as its media is prepared and
 * absorbs playback errors. It can also raise a progress layer over itself and advance a progress
 * bar.
 */
package com.fennelor.shell;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class OverlayVideoView extends VideoView {

	private static final String TAG = OverlayVideoView.class.getName();

	private ProgressBar mProgress;
	private RelativeLayout mProgressLayer;

	public OverlayVideoView(Context context) {
		super(context);

		this.setVisibility(View.VISIBLE);
		// Places this view's surface above the window, so the video shows over other content.
		setZOrderOnTop(true);
		bringToFront();

		final VideoView view = this;
		
		setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				view.start();
			}
		});
		
		// Returning true marks the error handled, so VideoView shows no error dialog and the
		// completion callback is not called.
		setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return true;
			}
		});
		
		setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		});
	}

	public void stop() {
		// Clearing the URI after stopping leaves no source to resume.
		stopPlayback();
		setVideoURI(null);
	}

	public void enableProgress(boolean enable) {

		// Acts only when the bar's parent state matches the request; raising either the layer or
		// this view decides which one is drawn on top.
		if (enable) {
			if (mProgress.getParent() == null) {
				mProgressLayer.bringToFront();
				mProgressLayer.setVisibility(View.VISIBLE);
			}
		} else {
			if (mProgress.getParent() != null) {
				bringToFront();
				mProgressLayer.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Synchronized so increments from different threads are applied one at a time.
	 */
	public synchronized void reportProgressIncrement(final int i) {
		mProgress.incrementProgressBy(i);
	}

	@Override
	protected void finalize() throws Throwable {
		ShellUtils.ShellLog(TAG, "finalize");
		super.finalize();
	}
}
