/*
 * Plays a podcast from a URL carried in the launching intent and keeps the screen dimly awake
 * while the activity is visible. launchPodCastActivity stores the link under LINK. onCreate builds
 * the wake lock. onStart acquires it and wires a new player to the layout's media controller for
 * that link. onStop releases the lock and tears the player down, so each start is paired with a
 * stop.
 */
package com.calletro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.ImageView;

import com.calletro.player.controller.APMediaControllerI;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.APVideoViewWrapper;

import unnamed.PodcastPreparedListener;

public class PodcastActivity extends Activity {

	protected static String LINK = "link";
	public APVideoViewWrapper player;
	public APMediaControllerI mediaController;
	protected PowerManager.WakeLock wLock;

	/**
	 * The string is the stream URL that onStart reads back under LINK and parses as a Uri.
	 */
	public static void launchPodCastActivity(Context context, String podcastDict) {

		Intent intent = new Intent(context, PodcastActivity.class);
		intent.putExtra(LINK, podcastDict);
		context.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(OSUtil.getLayoutResourceIdentifier("activity_podcast"));
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The dim lock keeps the screen on while held, and ON_AFTER_RELEASE keeps it on a little
		// longer after release.
		wLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, "Podcast WakeLock");
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This acquire is balanced by the release in onStop.
		wLock.acquire();
		playVideo(getIntent().getStringExtra(LINK));
		final ImageView image = (ImageView) findViewById(OSUtil.getResourceId("podcast_image"));
		image.setImageDrawable(getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("podcast")));
	}
	
	
	@Override
	protected void onStop() {
		// The lock is released before the null check, so it is freed even when no player exists.
		wLock.release();
    	if( player != null ) {
    		player.stopPlayback();
    		// the player is released: the controller's progress poll and buttons skip it
    		mediaController.setPlayer(null);
    		player = null;
    	}

		super.onStop();
	}

	protected void playVideo(final String url) {

		// A new wrapper is built on every start because onStop discards the previous one.
		player = new APVideoViewWrapper(this, null);
		player.initVideoView(APVideoViewWrapper.VideoViewTypes.MEDIAPLAYER);
		mediaController = (APMediaControllerI) findViewById(OSUtil.getResourceId("podcast_media_controller"));
		// The controller gets the player and is marked as not live before its view is initialised.
		mediaController.setPlayer(player);
		mediaController.setIsLive(false);
		mediaController.initView();

		Uri source = Uri.parse(url);
		player.setVideoURI(source);
		player.setOnPreparedListener(new PodcastPreparedListener(this));
	}

	

}
