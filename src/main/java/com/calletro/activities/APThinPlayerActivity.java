/*
 * Plays one video item in a ThinVideoView. launchActivity passes the item id as an extra. onCreate
 * starts playback using account and broadcaster ids read from AppData, then attaches a completion
 * listener that is given this activity.
 */
package com.calletro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.ThinVideoView;

import unnamed.ThinPlayerCompletionListener;

public class APThinPlayerActivity extends APBaseActivity {
	
	// Played video id
	private static final String ITEM_ID_KEY = "item_id";
	
	private ThinVideoView videoView;

	public static void launchActivity (Context context, String itemId) {
		
		Intent intent = new Intent(context, APThinPlayerActivity.class);
		intent.putExtra(ITEM_ID_KEY,itemId);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The layout is set before super.onCreate, so the base class's onCreate already finds the
		// content view in place.
		setContentView(OSUtil.getLayoutResourceIdentifier("thin_videoview_layout"));
		
		super.onCreate(savedInstanceState);

		// Android input event arguments for playing video
		Intent intent = getIntent();
		
		videoView = (ThinVideoView) findViewById(OSUtil.getResourceId("video_view"));
		
		String itemId = intent.getStringExtra(ITEM_ID_KEY);
		
		// When StringUtil.isEmpty reports the id as empty, nothing is played and no completion
		// listener is attached.
		if (!StringUtil.isEmpty(itemId)) {
			videoView.playItem(AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"), itemId);
			videoView.setVideoCompletionListener(new ThinPlayerCompletionListener(this));
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

}
