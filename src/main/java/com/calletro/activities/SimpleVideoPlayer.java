/*
 * Plays a video URL or file path through an APVideoViewWrapper paired with an APMediaControllerI
 * taken from the layout. The launch methods put the URL into an intent extra. onCreate inflates
 * the layout, initializes the native video view, gives the controller the player, registers a
 * prepared listener that holds the progress bar, and calls play, which reads the extra and sets
 * the URI. A subclass can choose another layout through setActivityResource, provided it does so
 * before onCreate inflates.
 */
package com.calletro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.player.controller.APMediaControllerI;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APVideoViewWrapper;

import unnamed.SimpleVideoPreparedListener;

public class SimpleVideoPlayer extends APBaseActivity {

	protected static final String VIDEO_URL= "videoUrl";
	public APVideoViewWrapper player;
	public ViewGroup splashScreen;
	public ImageView playPauseBtn;
	public APMediaControllerI mediaController;
	
	/**
	 * null selects the default simple_video_view layout; the value counts only if it is set before
	 * setContentView runs in onCreate.
	 */
	private String activityResourceName = null;

	/**
	 * 
	 * @param context
	 * @param videoUrl
	 * could be a URl or a path
	 */
	public static void playVideo(Context context, String videoUrl) {
		if(!StringUtil.isEmpty(videoUrl)) {
			Intent intent = new Intent(context,SimpleVideoPlayer.class);
			intent.putExtra(VIDEO_URL, videoUrl);
			context.startActivity(intent);
		}
	}
	
	/**
	 * The context must be an Activity for the cast to succeed; the result comes back with request
	 * code 337.
	 */
	public static void playVideoForResult(Context context, String videoUrl) {
		if(!StringUtil.isEmpty(videoUrl)) {
			Intent intent = new Intent(context,SimpleVideoPlayer.class);
			intent.putExtra(VIDEO_URL, videoUrl);
			((Activity)context).startActivityForResult(intent, 337);
		}
	}
	
	public APMediaControllerI getMediaController_2(){
		return mediaController;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(OSUtil.getLayoutResourceIdentifier(activityResourceName == null ? "simple_video_view" : activityResourceName));
		player = (APVideoViewWrapper)findViewById(OSUtil.getResourceId("video_view"));
		splashScreen = (ViewGroup)findViewById(OSUtil.getResourceId("splash_preroll"));
		player.initVideoView(APVideoViewWrapper.VideoViewTypes.NATIVE);
		mediaController = (APMediaControllerI) findViewById(OSUtil.getResourceId("media_controller"));
		mediaController.setPlayer(player);
		mediaController.initView();
		ProgressBar progress = (ProgressBar) findViewById(OSUtil.getResourceId("progressBar"));
		player.setOnPreparedListener(new SimpleVideoPreparedListener(this,progress));
		play();
		
	}

	public void play(){
		Uri source = Uri.parse(getIntent().getStringExtra(VIDEO_URL));	
	    player.setVideoURI(source);
	}
	
	
	protected void setActivityResource(String id){
		this.activityResourceName = id;
	}
}
