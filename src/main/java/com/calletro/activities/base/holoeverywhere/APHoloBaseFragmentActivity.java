/*
 * Applies the same APBaseActivityI behaviour as the other base activities in this package, again
 * on top of org.holoeverywhere.app.Activity. State such as the restored flag, background duration,
 * receivers and Facebook helper lives in fields here. Each lifecycle method calls super and then
 * the matching static method of APBaseActivityBehaviour with this activity, so that order must be
 * kept when adding overrides. The Facebook helper is created on demand, and each receiver only
 * after its init method runs.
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

public class APHoloBaseFragmentActivity extends org.holoeverywhere.app.Activity implements APBaseActivityI{

	/**
	 * Initially false; set only by setIsActivityRestored.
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
		// Lazy, single creation guarded by a non-empty Facebook app id. If the id is empty and no
		// helper exists yet, null is returned. Once created, the helper is returned even if the id
		// is later empty.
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
		// Returns null before initInAppEPGRemiderReceiver is called.
		return EPGReminderReceiver;
	}

	@Override
	public BroadcastReceiver getInAppPushReceiver() {
		// Returns null before initInAppPushReceiver is called.
		return pushReceiver;
	}

	@Override
	public Session.StatusCallback initFacebookSessionCallback() {
		return null;
	}

	@Override
	public BroadcastReceiver initInAppEPGRemiderReceiver() {
		// Overwrites any earlier receiver reference with a newly obtained one.
		EPGReminderReceiver = APBaseActivityBehaviour.getInAppEPGReminderReciever(APHoloBaseFragmentActivity.this);
		return EPGReminderReceiver;
	}

	@Override
	public BroadcastReceiver initInAppPushReceiver() {
		pushReceiver = APBaseActivityBehaviour.getInAppPushReciever(APHoloBaseFragmentActivity.this);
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
		// The helper receives a copy of gotFocused, which this class leaves at false.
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
