/*
 * Shows a full-screen SyncButtonView for a takeover event. launchSyncButtonActivity serializes the
 * event to JSON for the intent, but hands the drawable over through a static field. onCreate
 * restores the event, locks the orientation, attaches the drawable to the event's sync button and
 * builds the view. onDestroy releases the drawable and the view's background image.
 */
package com.calletro.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.util.MemoryUtil;
import com.calletro.util.SerializationUtil;
import com.calletro.util.takeover.json.TakeoverEvent;
import com.calletro.util.ui.SyncButtonView;

public class SyncButtonActivity extends APBaseActivity {
	
	/**
	 * Static so that the launcher can hand the drawable to the new instance; onDestroy releases it
	 * and sets it to null.
	 */
	private static Drawable buttonDrawable;
	private SyncButtonView syncButtonView;

	public static void launchSyncButtonActivity(Context context, TakeoverEvent event,Drawable syncDrawable, int orientation){
		String json = SerializationUtil.toJson(event);
		Intent i = new Intent(context,SyncButtonActivity.class);
		i.putExtra("eventJson", json);
		i.putExtra("orientation", orientation);
		buttonDrawable = syncDrawable;
		context.startActivity(i);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int orientation = getIntent().getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
		String eventJson = getIntent().getStringExtra("eventJson");
		TakeoverEvent event = SerializationUtil.fromJson(eventJson, TakeoverEvent.class);
		// Any value other than Configuration.ORIENTATION_PORTRAIT locks landscape; a missing extra
		// defaults to portrait.
		if (orientation == Configuration.ORIENTATION_PORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		event.getSyncButton().setBackroundDrawable(buttonDrawable);
		syncButtonView = new SyncButtonView(this,event);
		setContentView(syncButtonView);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(buttonDrawable != null) {
			MemoryUtil.releaseDrawable(buttonDrawable);
			buttonDrawable = null;
		}
		if(syncButtonView.syncTongueBg != null) {
			MemoryUtil.releaseImageView(syncButtonView.syncTongueBg);
			syncButtonView.syncTongueBg = null;
		}
	}
}
