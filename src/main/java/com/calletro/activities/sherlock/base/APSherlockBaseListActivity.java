/*
 * Applies the shared base-activity behaviour to an ActionBarSherlock list activity. Every
 * lifecycle callback overridden here delegates to the matching static method of
 * APBaseActivityBehaviour, and it does so after calling the superclass. The activity itself is
 * passed so the behaviour can use the restore flag, the background duration and the receivers. The
 * focus-change hook always passes false as its third argument. The receivers are null until
 * initialised. The Facebook lifecycle helper is built only on demand, and only if an app id
 * exists.
 */
package com.calletro.activities.sherlock.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockListActivity;
import com.calletro.activities.base.behaviours.APBaseActivityBehaviour;
import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.StringUtil;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;

public class APSherlockBaseListActivity extends SherlockListActivity implements APBaseActivityI {
	/**
	 * False by construction; only setIsActivityRestored changes it.
	 */
	protected boolean isActivityRestored;
	/**
	 * Zero by construction; only setBackgroundDuration changes it.
	 */
	protected long backgroundDuration;
	private boolean gotFocused = false;
	protected UiLifecycleHelper facebookSessionLifeCycleHelper;
	protected Session.StatusCallback facebookSessionCallback;
	protected BroadcastReceiver EPGReminderReceiver;

	private BroadcastReceiver pushReceiver;

	public APSherlockBaseListActivity() {
		super();
		isActivityRestored = false;
		backgroundDuration = 0;
	}

	@Override
	public long getBackgroundDuration() {
		return backgroundDuration;
	}

	@Override
	public UiLifecycleHelper getFacebookSessionLifecycleHelper() {
		// Lazy and built once. An empty app id means no helper is built and the result is null.
		// The first call with an app id wraps initFacebookSessionCallback in
		// FacebookUtil.SessionStatusCallback, and that same helper is returned from then on.
		if (!StringUtil.isEmpty(AppData.getFacebookAppId()) && facebookSessionLifeCycleHelper == null)
			facebookSessionLifeCycleHelper = new UiLifecycleHelper(this, new FacebookUtil.SessionStatusCallback(this, initFacebookSessionCallback()));
		return facebookSessionLifeCycleHelper;
	}

	@Override
	public BroadcastReceiver getInAppEPGReceiver() {
		return EPGReminderReceiver;
	}

	@Override
	public BroadcastReceiver getInAppPushReceiver() {
		return pushReceiver;
	}

	/**
	 * Supplies no callback unless overridden. The override is consulted only once, when the helper
	 * is first created.
	 */
	public Session.StatusCallback initFacebookSessionCallback() {
		return null;
	}

	@Override
	public BroadcastReceiver initInAppEPGRemiderReceiver() {
		// Each call overwrites the stored receiver with the behaviour's result; the matching
		// getter returns null before any call.
		EPGReminderReceiver = APBaseActivityBehaviour.getInAppEPGReminderReciever(this);

		return EPGReminderReceiver;
	}

	public BroadcastReceiver initInAppPushReceiver() {
		// Overwrites the stored push receiver; getInAppPushReceiver returns null until this has
		// been called.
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
		// The framework result handling runs before the shared behaviour, matching every lifecycle
		// override in this class.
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
		// Always reports false as the third argument to the behaviour.
		APBaseActivityBehaviour.onWindowFocusChanged(this, hasFocus, false);
	}

	@Override
	public void setBackgroundDuration(long backgroundDuration) {
		this.backgroundDuration = backgroundDuration;
	}

	@Override
	public void setIsActivityRestored(boolean isActivityRestored) {
		this.isActivityRestored = isActivityRestored;
	}

	@Override
	public void showAchivementNotifications() {
		APBaseActivityBehaviour.showAchievementNotifications(this);
	}
}
