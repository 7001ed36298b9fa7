/*
 * Plays one video full screen in a VideoView with the platform MediaController. playVideo puts the
 * URL or file path into an intent extra, and onCreate reads it back, attaches the controller and
 * the prepared listener, and only then sets the URI.
 */
package com.calletro.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import unnamed.VideoPreparedListener;

public class LightVideoPlayer extends APBaseActivity {
	private static final String VIDEO_URL= "videoUrl";
	/**
	 * 
	 * @param context
	 * @param videoUrl could be a URl or a path
	 */
	public static void playVideo(Context context, String videoUrl) {
		// An empty URL or path is dropped silently: no activity starts and the caller gets no
		// error.
		if(!StringUtil.isEmpty(videoUrl)) {
			Intent intent = new Intent(context,LightVideoPlayer.class);
			intent.putExtra(VIDEO_URL, videoUrl);
			context.startActivity(intent);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(OSUtil.getLayoutResourceIdentifier("light_video_view"));
		VideoView videoView = ((VideoView)findViewById(OSUtil.getResourceId("lightVideoView")));
		
		MediaController mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
		videoView.requestFocus();
		// The listener is registered before setVideoURI, so it is already attached when
		// preparation of the source begins.
		videoView.setOnPreparedListener(new VideoPreparedListener(this, videoView));
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(VIDEO_URL)));
	}
}
