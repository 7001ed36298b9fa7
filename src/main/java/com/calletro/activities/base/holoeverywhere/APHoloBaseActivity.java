/*
 * Gives a HoloEverywhere Activity the app-wide behaviour declared by APBaseActivityI. It keeps
 * per-activity state in fields and hands each lifecycle callback to a static method of
 * APBaseActivityBehaviour, passing this as the interface instance. Every lifecycle override runs
 * the superclass method first and the shared helper second. The Facebook lifecycle helper and the
 * two broadcast receivers are not built at construction: the helper is created lazily on first
 * request, and each receiver is created only when its init method runs.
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

public class APHoloBaseActivity extends org.holoeverywhere.app.Activity implements APBaseActivityI{

	/**
	 * Starts false and changes only through setIsActivityRestored.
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
		// The helper is built only when a Facebook app id is configured, and at most once per
		// instance. With no id and no earlier helper, this returns null, so callers must check for
		// null. The callback from initFacebookSessionCallback is wrapped in
		// FacebookUtil.SessionStatusCallback, so that hook is consulted only on the first
		// successful creation.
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
		// Null until initInAppEPGRemiderReceiver has run.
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
		// Each call replaces the stored receiver with a fresh one from the shared helper, so
		// repeated calls leave only the latest one reachable through the getter.
		EPGReminderReceiver = APBaseActivityBehaviour.getInAppEPGReminderReciever(APHoloBaseActivity.this);
		return EPGReminderReceiver;
	}

	@Override
	public BroadcastReceiver initInAppPushReceiver() {
		pushReceiver = APBaseActivityBehaviour.getInAppPushReciever(APHoloBaseActivity.this);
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
		// gotFocused is passed as its current value; this class never assigns it, so it stays
		// false unless a subclass sets it.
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
