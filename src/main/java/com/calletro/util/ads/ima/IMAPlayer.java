/*
 * Hosts an IMA video ad in a relative layout, with a tracking video view on the bottom layer and a
 * frame layout above it as the ad UI container. The VideoAdPlayer calls from the IMA SDK are
 * forwarded to the video view, which turns playback events into the callbacks registered through
 * addCallback. Every constructor builds both children through initViews.
 */
package com.calletro.util.ads.ima;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

public class IMAPlayer extends RelativeLayout implements VideoAdPlayer {

	private IMATrackingVideoView video;
	private FrameLayout          uiContainer;


	public IMAPlayer(Context context) {
		super(context);

		initViews();
	}


	public IMAPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}


	public IMAPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews();
	}


	private void initViews() {

		LayoutParams lp;

		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(CENTER_HORIZONTAL);
		lp.addRule(CENTER_IN_PARENT);

		video = new IMATrackingVideoView(getContext());
		video.setLayoutParams(lp);

		// Index 0 puts the video underneath; the container added at index 1 draws on top, so
		// anything placed in it covers the video.
		addView(video, 0);

		uiContainer = new FrameLayout(getContext());
		uiContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		addView(uiContainer, 1);
	}


	@Override
	public void addCallback(VideoAdPlayerCallback cb) {
		video.addCallback(cb);
	}


	@Override
	public VideoProgressUpdate getProgress() {

		VideoProgressUpdate vpu;
		int                 duration;

		duration = video.getDuration();

		// VideoView reports -1 as the duration until the media is ready, so the SDK gets
		// VIDEO_TIME_NOT_READY rather than a position it cannot use.
		if (duration <= 0) {

			vpu = VideoProgressUpdate.VIDEO_TIME_NOT_READY;

		} else {

			vpu = new VideoProgressUpdate(video.getCurrentPosition(), duration);
			Log.i("PLAYER", vpu.toString());
		}

		return vpu;
	}


	public ViewGroup getUiContainer() {
		return uiContainer;
	}


	public IMATrackingVideoView getVideo() {
		return video;
	}


	@Override
	public void loadAd(String path) {
		video.setVideoPath(path);
	}


	@Override
	public void pauseAd() {
		video.pause();
	}


	@Override
	public void playAd() {
		video.start();
	}


	@Override
	public void removeCallback(VideoAdPlayerCallback cb) {
		video.removeCallback(cb);
	}


	@Override
	public void resumeAd() {
		// Resume also calls start; the video view tells play from resume by its saved state and
		// sends onResume only after a pause.
		video.start();
	}


	public void setCompletionCallback(IMATrackingVideoView.CompleteCallback cb) {
		video.setCompleteCallback(cb);
	}


	/**
	 * Only the field changes: the view added in initViews stays in the layout, while later
	 * forwarded calls go to the new view.
	 */
	public void setVideo(IMATrackingVideoView video) {
		this.video = video;
	}


	@Override
	public void stopAd() {
		video.stopPlayback();
	}
}
