/*
 * Fits an ActionBarSherlock activity to the shared APBaseActivityI contract. Each lifecycle
 * callback shown here first runs the superclass method and then calls the matching static method
 * of APBaseActivityBehaviour with this activity, which lets the behaviour read and update the
 * activity's state. The restore flag and background duration start with the constructor defaults
 * and change only through their setters. The two in-app receivers stay null until their init
 * methods run. The Facebook UiLifecycleHelper is built on first request, and only when an app id
 * is configured.
 */
package com.calletro.activities.sherlock.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.calletro.activities.base.behaviours.APBaseActivityBehaviour;
import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.StringUtil;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;

public class APSherlockBaseActivity extends SherlockActivity implements APBaseActivityI {
	/**
	 * Starts false and is changed only through setIsActivityRestored, which this class never calls
	 * itself.
	 */
	protected boolean isActivityRestored;
	/**
	 * Starts at 0; this class only stores and returns the value and never computes it.
	 */
	protected long backgroundDuration;
	/**
	 * Passed as the third argument of the focus-change behaviour call; nothing here changes it, so
	 * it stays false unless a subclass assigns it.
	 */
	protected boolean gotFocused = false;
	protected UiLifecycleHelper facebookSessionLifeCycleHelper;
	protected Session.StatusCallback facebookSessionCallback;
	protected BroadcastReceiver EPGReminderReceiver;

	private BroadcastReceiver pushReceiver;

	public APSherlockBaseActivity() {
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
		// Builds the helper at most once. When the configured app id is empty, the helper is never
		// built and the method returns null. Otherwise the first call wraps the result of
		// initFacebookSessionCallback in a FacebookUtil.SessionStatusCallback, and later calls
		// return that same helper.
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

	@Override
	public Session.StatusCallback initFacebookSessionCallback() {
		// By default no callback is supplied. An override must be ready before the first
		// getFacebookSessionLifecycleHelper call, because its result is read only when the helper
		// is built.
		return null;
	}

	public BroadcastReceiver initInAppEPGRemiderReceiver() {
		// Stores whatever the behaviour returns and replaces any earlier receiver, so
		// getInAppEPGReceiver returns null until this has run.
		EPGReminderReceiver = APBaseActivityBehaviour.getInAppEPGReminderReciever(this);

		return EPGReminderReceiver;
	}

	public BroadcastReceiver initInAppPushReceiver() {
		// Same pattern as the EPG receiver: getInAppPushReceiver returns null until this is
		// called.
		pushReceiver = APBaseActivityBehaviour.getInAppPushReciever(this);

		return pushReceiver;
	}

	@Override
	public boolean isActivityRestored() {
		return isActivityRestored;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The framework handles the result first and the shared behaviour second; every lifecycle
		// override below keeps this order.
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
		// Unlike the sibling base classes, this one passes the gotFocused field instead of a
		// literal false.
		APBaseActivityBehaviour.onWindowFocusChanged(this, hasFocus, gotFocused);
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
