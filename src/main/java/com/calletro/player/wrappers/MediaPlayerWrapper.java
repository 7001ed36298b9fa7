/*
 * Drives an android.media.MediaPlayer with no view: getPlayerView returns null and layout changes
 * are ignored. setVideoURI loads the stream and prepares it asynchronously. The listener setters
 * wrap the app's listeners in adapters registered on the player, and the error adapter is also
 * kept so setVideoURI can report load failures that throw.
 */
package com.calletro.player.wrappers;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.calletro.model.APVodItem;
import com.calletro.util.ui.APVideoViewWrapper;

import unnamed.MediaPlayerCompletionListener;
import unnamed.MediaPlayerErrorListener;
import unnamed.MediaPlayerInfoListener;
import unnamed.MediaPlayerPreparedListener;

/**
 * 
 * A wrapper to the default Android media player that does not require a surface
 * 
 */
public class MediaPlayerWrapper extends PlayerViewWrapper {

	private MediaPlayer mediaPlayer;

	private MediaController mediaController;

	/**
	 * Null until setOnErrorListener is called; set it before setVideoURI so load failures reach
	 * the app and not only the stack trace.
	 */
	private MediaPlayer.OnErrorListener errorListener;

	public MediaPlayerWrapper(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context) {
		mediaPlayer = new MediaPlayer();
	}

	@Override
	public void setVideoURI(Uri uri) {
		try {
			String path = uri.toString();
			// setDataSource may throw IOException or IllegalStateException. The exception is
			// reported to the error listener, if one is set.
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			if (errorListener != null) {
				// MEDIA_ERROR_UNKNOWN with extra 0 stands for any exception thrown while setting
				// the source or starting preparation.
				errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	@Override
	public void setMediaController(Object controller) {
		// The controller must be an android.widget.MediaController or the cast throws; it is only
		// kept for toggling and not attached to any view here.
		this.mediaController = (MediaController) controller;
	}

	@Override
	public void stopPlayback() {
		mediaPlayer.stop();
		// After release the player cannot be used again, so this wrapper cannot play another
		// stream.
		mediaPlayer.release();
	}

	@Override
	public View getPlayerView() {
		return null;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	@Override
	public void toggleMediaControllerState() {
		// Requires setMediaController first; mediaController is null until then.
		if (mediaController.isShowing()) {
			mediaController.hide();
		} else {
			mediaController.show();
		}
	}

	@Override
	public boolean handleReload() {
		return true;
	}

	@Override
	public void setOnErrorListener(APVideoViewWrapper.OnErrorListener listener) {
		errorListener = new MediaPlayerErrorListener(this,listener);
		mediaPlayer.setOnErrorListener(errorListener);
	}

	@Override
	public void setOnPreparedListener(APVideoViewWrapper.OnPreparedListener listener) {
		// Preparation is asynchronous, so register listeners before setVideoURI to receive the
		// prepared callback.
		mediaPlayer.setOnPreparedListener(new MediaPlayerPreparedListener(this,listener));
	}

	@Override
	public void setOnCompletionListener(APVideoViewWrapper.OnCompletionListener listener) {
		mediaPlayer.setOnCompletionListener(new MediaPlayerCompletionListener(this,listener));
	}

	@Override
	public void setOnInfoListener(APVideoViewWrapper.OnInfoListener listener) {
		mediaPlayer.setOnInfoListener(new MediaPlayerInfoListener(this,listener));
	}

	@Override
	public void start() {
		mediaPlayer.start();
	}

	@Override
	public void pause() {
		mediaPlayer.pause();
	}

	@Override
	public void seekTo(int i) {
		mediaPlayer.seekTo(i);
	}

	@Override
	public int getDuration() {
		return mediaPlayer.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	@Override
	public void setVideo(APVodItem video) {
		// not used; playback goes through setVideoURI
	}
}
