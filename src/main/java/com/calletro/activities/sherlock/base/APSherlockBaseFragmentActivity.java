/*
 * Gives an ActionBarSherlock fragment activity the same shared behaviour as the other base
 * activities. Each lifecycle override calls the superclass method first and then forwards this
 * activity to the matching static method of APBaseActivityBehaviour. The lifecycle overrides here
 * are protected, and the focus-change hook always passes false as its third argument. The restore
 * flag and background duration are held here but set only through their setters. The in-app
 * receivers are null until their init methods run. The Facebook helper is created lazily, and only
 * when an app id is configured.
 */
package com.calletro.activities.sherlock.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.calletro.activities.base.behaviours.APBaseActivityBehaviour;
import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.StringUtil;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;

public class APSherlockBaseFragmentActivity extends SherlockFragmentActivity implements APBaseActivityI {
	/**
	 * Starts false and changes only through setIsActivityRestored.
	 */
	protected boolean isActivityRestored;
	/**
	 * Starts at 0; this class stores it for the behaviour and never computes it.
	 */
	protected long backgroundDuration;
	private boolean gotFocused = false;
	protected UiLifecycleHelper facebookSessionLifeCycleHelper;
	protected Session.StatusCallback facebookSessionCallback;
	protected BroadcastReceiver EPGReminderReceiver;

	private BroadcastReceiver pushReceiver;

	public APSherlockBaseFragmentActivity() {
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
		// Creates the helper once, on the first call after an app id is found, and reuses it
		// afterwards. With an empty app id and no earlier helper the result is null, so callers
		// must check for null.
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
	 * Returns no callback by default. An override takes effect only if it is in place before the
	 * helper is first built, because its result is captured once.
	 */
	public Session.StatusCallback initFacebookSessionCallback() {
		return null;
	}

	@Override
	public BroadcastReceiver initInAppEPGRemiderReceiver() {
		// Replaces the stored EPG receiver with whatever the behaviour supplies; before the first
		// call the getter yields null.
		EPGReminderReceiver = APBaseActivityBehaviour.getInAppEPGReminderReciever(this);

		return EPGReminderReceiver;
	}

	public BroadcastReceiver initInAppPushReceiver() {
		// Replaces the stored push receiver in the same way; getInAppPushReceiver yields null
		// before this runs.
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
		// Superclass handling comes first, then the shared behaviour; the same order holds in each
		// lifecycle override below.
		APBaseActivityBehaviour.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		APBaseActivityBehaviour.onCreate(this, savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		APBaseActivityBehaviour.onDestroy(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		APBaseActivityBehaviour.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		APBaseActivityBehaviour.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		APBaseActivityBehaviour.onSaveInstanceState(this, outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		APBaseActivityBehaviour.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		APBaseActivityBehaviour.onStop(this);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The third argument is always false here, so the behaviour never receives an
		// already-focused state from this class.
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
