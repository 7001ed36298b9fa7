/*
 * Wraps android.widget.VideoView, which owns its own MediaPlayer and surface. Each call is
 * delegated to the view, and the listener setters wrap the app's listeners in adapters registered
 * on it. The view from getPlayerView must be placed in a layout for video to show.
 */
package com.calletro.player.wrappers;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.calletro.model.APVodItem;
import com.calletro.util.ui.APVideoViewWrapper;

import unnamed.NativeCompletionListener;
import unnamed.NativeErrorListener;
import unnamed.NativeInfoListener;
import unnamed.NativePreparedListener;

/**
 * 
 * A wrapper to the default Android player (VideoView).
 * 
 */
public class NativePlayerWrapper extends PlayerViewWrapper {

    /**
     * Public and never assigned in this class; it stays null unless other code sets it, which
     * decides whether setOnInfoListener has any effect.
     */
    public MediaPlayer mediaPlayer;

    private VideoView videoView;

    private MediaController mediaController;

    public NativePlayerWrapper(Context context) {
	super(context);
    }

    @Override
    protected void init(Context context) {
	videoView = new VideoView(context);
    }

    @Override
    public void setVideoURI(Uri uri) {
	videoView.setVideoURI(uri);
    }

    @Override
    public void setMediaController(Object controller) {
	// The controller must be an android.widget.MediaController or the cast throws; the VideoView
	// attaches it as its playback controls.
	this.mediaController = (MediaController) controller;
	videoView.setMediaController(mediaController);
    }

    @Override
    public void stopPlayback() {
	videoView.stopPlayback();
    }

    @Override
    public View getPlayerView() {
	return videoView;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
	videoView.setLayoutParams(params);
    }

    @Override
    public boolean isPlaying() {
	return videoView.isPlaying();
    }

    @Override
    public void toggleMediaControllerState() {
	// Requires setMediaController first, since mediaController is null until then.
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
	videoView.setOnErrorListener(new NativeErrorListener(this,listener));
    }

    @Override
    public void setOnPreparedListener(APVideoViewWrapper.OnPreparedListener listener) {
	videoView.setOnPreparedListener(new NativePreparedListener(this,listener));
    }

    @Override
    public void setOnCompletionListener(APVideoViewWrapper.OnCompletionListener listener) {
	videoView.setOnCompletionListener(new NativeCompletionListener(this,listener));
    }

    @Override
    public void setOnInfoListener(APVideoViewWrapper.OnInfoListener listener) {
    	// Info events do not go through the VideoView here; without an assigned mediaPlayer the
    	// listener is silently dropped.
    	if (mediaPlayer != null) {
    		mediaPlayer.setOnInfoListener(new NativeInfoListener(this,listener));
    	}
    }

    @Override
    public void start() {
	videoView.start();
    }

    @Override
    public void pause() {
	videoView.pause();
    }

    @Override
    public void seekTo(int i) {
	// The position is in milliseconds, as VideoView expects.
	videoView.seekTo(i);
    }

    @Override
    public int getDuration() {
	return videoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
	return videoView.getCurrentPosition();
    }

    @Override
    public void setVideo(APVodItem video) {
	// not used; playback goes through setVideoURI
    }
}
