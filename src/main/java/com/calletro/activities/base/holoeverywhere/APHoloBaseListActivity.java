/*
 * Puts the shared APBaseActivityI behaviour on a HoloEverywhere ListActivity. Per-activity state
 * lives in protected fields, and each lifecycle callback first runs the ListActivity superclass
 * method and then forwards this activity to the matching static method of APBaseActivityBehaviour.
 * The Facebook UiLifecycleHelper is created lazily when first requested, and the push and reminder
 * receivers exist only after their init methods are called; before that their getters return null.
 */
package com.calletro.activities.base.holoeverywhere;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import com.calletro.activities.base.behaviours.APBaseActivityBehaviour;
import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.StringUtil;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;

public class APHoloBaseListActivity extends org.holoeverywhere.app.ListActivity implements APBaseActivityI{

	/**
	 * Defaults to false; only setIsActivityRestored changes it.
	 */
	protected boolean isActivityRestored = false;
	protected BroadcastReceiver pushReceiver;
	protected BroadcastReceiver EPGReminderReceiver;
	protected long  backgroundDuration = 0;
	protected UiLifecycleHelper facebookSessionLifeCycleHelper;
	protected Session.StatusCallback facebookSessionCallback;
	protected boolean gotFocused = false;
	
	@Override
	public long getBackgroundDuration() {
		return backgroundDuration;
	}

	@Override
	public UiLifecycleHelper getFacebookSessionLifecycleHelper() {
		// Builds the helper once, and only if the configured Facebook app id is non-empty. With an
		// empty id and no helper yet, the result is null. The session callback supplied by
		// initFacebookSessionCallback is wrapped in FacebookUtil.SessionStatusCallback at that
		// single creation.
		if(!StringUtil.isEmpty(AppData.getFacebookAppId())){
			if (facebookSessionLifeCycleHelper == null) {
				facebookSessionLifeCycleHelper = new UiLifecycleHelper(
						this,
						new FacebookUtil.SessionStatusCallback(this,
								initFacebookSessionCallback()));
			}
		}
		return facebookSessionLifeCycleHelper;
	}

	@Override
	public BroadcastReceiver getInAppEPGReceiver() {
		// Null until initInAppEPGRemiderReceiver stores a receiver.
		return EPGReminderReceiver;
	}

	@Override
	public BroadcastReceiver getInAppPushReceiver() {
		return pushReceiver;
	}

	@Override
	public Session.StatusCallback initFacebookSessionCallback() {
		return null;
	}

	@Override
	public BroadcastReceiver initInAppEPGRemiderReceiver() {
		EPGReminderReceiver = APBaseActivityBehaviour.getInAppEPGReminderReciever(this);
		return EPGReminderReceiver;
	}

	@Override
	public BroadcastReceiver initInAppPushReceiver() {
		// Replaces the stored push receiver with a new one each time it is called.
		pushReceiver = APBaseActivityBehaviour.getInAppPushReciever(this);
		return pushReceiver;
	}

	@Override
	public boolean isActivityRestored() {
		return isActivityRestored;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		APBaseActivityBehaviour.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		APBaseActivityBehaviour.onCreate(this, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		APBaseActivityBehaviour.onDestroy(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		APBaseActivityBehaviour.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		APBaseActivityBehaviour.onResume(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		APBaseActivityBehaviour.onSaveInstanceState(this, outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		APBaseActivityBehaviour.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		APBaseActivityBehaviour.onStop(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// gotFocused is handed over by value and is never assigned in this class, so it is false
		// unless a subclass changes it.
		APBaseActivityBehaviour.onWindowFocusChanged(this, hasFocus, gotFocused);
	}

	@Override
	public void setBackgroundDuration(long duration) {
		backgroundDuration = duration;
	}

	@Override
	public void setIsActivityRestored(boolean restored) {
		isActivityRestored = restored;
	}

	@Override
	public void showAchivementNotifications() {
		APBaseActivityBehaviour.showAchievementNotifications(this);
	}		
}
