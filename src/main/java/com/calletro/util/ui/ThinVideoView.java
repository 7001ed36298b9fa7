/*
 * Wraps a VideoView and a centered 50dp ProgressBar in a RelativeLayout, so a spinner covers the
 * video until playback is requested. Playback starts either directly from a URL or through
 * APVodItemLoader, which receives a VodLoadListener bound to this view. Completion callbacks are
 * routed through CompletionListenerWrapper together with this view.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.calletro.loader.json.APVodItemLoader;
import com.calletro.util.OSUtil;

import unnamed.VodLoadListener;
import unnamed.CompletionListenerWrapper;

public class ThinVideoView extends RelativeLayout {

	private MediaController mediaController; 
	public VideoView videoView;
	public Activity activity;
	public ProgressBar progressBar;
	
	public ThinVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context is cast to Activity, so inflating this view with any other context throws
		// ClassCastException.
		activity = (Activity) context;
		videoView = new VideoView(context);
		mediaController = new MediaController(activity);
		videoView.setMediaController(mediaController);
		progressBar = new ProgressBar(activity);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(OSUtil.convertDPToPixels(50), OSUtil.convertDPToPixels(50));
		layoutParams.addRule(CENTER_IN_PARENT);
		progressBar.setLayoutParams(layoutParams);
		progressBar.setVisibility(View.VISIBLE);
		// The video is added before the progress bar, so the bar is drawn on top of it.
		addView(videoView);
		addView(progressBar);
		RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		videoViewLayoutParams.addRule(CENTER_IN_PARENT);
		videoView.setLayoutParams(videoViewLayoutParams);
	}

	public MediaController getMediaController(){
		return this.mediaController;
	}
	
	public VideoView getVideoView(){
		return this.videoView;
	}
	
	public void playItem(String url){
		// The spinner is hidden as soon as playback is requested, not when the video has actually
		// prepared.
		progressBar.setVisibility(View.GONE);
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}
	
	public void playItem(String appId, String appKey, String guid){
		// Nothing plays from this call directly; whatever follows the load is up to the
		// VodLoadListener.
		APVodItemLoader loader = new APVodItemLoader(new VodLoadListener(this), guid, appId, appKey);
		loader.loadBean();
	}

	public void setVideoCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
		// The caller's listener is not set directly but wrapped together with this view.
		MediaPlayer.OnCompletionListener completionListenerWrapper = new CompletionListenerWrapper(this, completionListener);
		videoView.setOnCompletionListener(completionListenerWrapper);
	}
	
}
