/*
 * Extends VideoView to track a stopped, paused or playing state and turn media player events into
 * IMA VideoAdPlayerCallback notifications. start, pause, completion and error update the state and
 * notify every registered callback, and completion also notifies the single CompleteCallback. The
 * constructor registers the view as its own completion and error listener and blocks any later
 * replacement of the completion listener.
 */
package com.calletro.util.ads.ima;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer.VideoAdPlayerCallback;

import java.util.ArrayList;
import java.util.List;

public class IMATrackingVideoView extends VideoView implements OnCompletionListener, OnErrorListener {
	
	enum PlaybackState {
		STOPPED, PAUSED, PLAYING
	}


	private final List<VideoAdPlayerCallback> callbacks = new ArrayList<VideoAdPlayerCallback>(1);

	private CompleteCallback completeCallback;

	private PlaybackState state = PlaybackState.STOPPED;


	public IMATrackingVideoView(Context context) {
		super(context);
		// super is called directly because this class's own setOnCompletionListener override
		// throws.
		super.setOnCompletionListener(this);
		super.setOnErrorListener(this);
	}


	public void addCallback(VideoAdPlayerCallback cb) {
		callbacks.add(cb);
	}


	@Override
	public void onCompletion(MediaPlayer mp) {
		state = PlaybackState.STOPPED;

		for (VideoAdPlayerCallback cb : callbacks) {
			cb.onEnded();
		}
		
		completeCallback.onComplete();
	}


	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		for (VideoAdPlayerCallback cb : callbacks) {
			cb.onError();
		}

		state = PlaybackState.STOPPED;

		// Returning true marks the error as handled, so VideoView shows no error dialog of its
		// own.
		return true;
	}


	@Override
	public void pause() {
		super.pause();

		state = PlaybackState.PAUSED;
		for (VideoAdPlayerCallback cb : callbacks) {
			cb.onPause();
		}
	}


	private void resetState() {
		state = PlaybackState.STOPPED;
	}


	public void removeCallback(VideoAdPlayerCallback cb) {
		callbacks.remove(cb);
	}


	public void setCompleteCallback(CompleteCallback completeCallback) {
		this.completeCallback = completeCallback;
	}


	/**
	 * Throws so that nothing can replace this view as the completion listener, which would stop
	 * onEnded and the CompleteCallback from firing.
	 */
	@Override
	public void setOnCompletionListener(OnCompletionListener cb) {
		throw new UnsupportedOperationException();
	}


	@Override
	public void setOnPreparedListener(OnPreparedListener l) {
		super.setOnPreparedListener(l);
	}


	@Override
	public void start() {
		super.start();

		// The state before start picks the event: PAUSED leads to onResume, STOPPED to onPlay, and
		// a repeated start while PLAYING sends nothing.
		PlaybackState prevState = state;
		state = PlaybackState.PLAYING;

		switch (prevState) {
		case PAUSED:
			for (VideoAdPlayerCallback cb : callbacks) {
				cb.onResume();
			}
			break;

		case STOPPED:
			for (VideoAdPlayerCallback cb : callbacks) {
				cb.onPlay();
			}
			break;

		case PLAYING:
		default:
			break;
		}
	}


	@Override
	public void stopPlayback() {
		super.stopPlayback();

		// Stopping notifies nobody; the next start then reports onPlay because the state is
		// STOPPED.
		state = PlaybackState.STOPPED;
	}
	
	public static interface CompleteCallback{
		public void onComplete();
	}
}
