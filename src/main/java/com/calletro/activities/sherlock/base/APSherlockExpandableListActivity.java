/*
 * Connects an ActionBarSherlock expandable list activity to the shared APBaseActivityI behaviour.
 * Each lifecycle override shown calls the superclass and then passes this activity to the matching
 * static method of APBaseActivityBehaviour. The focus-change call always passes false as its third
 * argument. The restore flag and background duration keep their constructor defaults until their
 * setters are called. The two in-app receivers are set only by their init methods. The Facebook
 * UiLifecycleHelper is built lazily, and only when an app id is configured.
 */
package com.calletro.activities.sherlock.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockExpandableListActivity;
import com.calletro.activities.base.behaviours.APBaseActivityBehaviour;
import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.StringUtil;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;

public class APSherlockExpandableListActivity extends SherlockExpandableListActivity implements APBaseActivityI {
	/**
	 * Initially false; updated only through setIsActivityRestored.
	 */
	protected boolean isActivityRestored;
	/**
	 * Initially 0; updated only through setBackgroundDuration and never derived here.
	 */
	protected long backgroundDuration;
	private boolean gotFocused = false;
	protected UiLifecycleHelper facebookSessionLifeCycleHelper;
	protected Session.StatusCallback facebookSessionCallback;
	protected BroadcastReceiver EPGReminderReceiver;

	private BroadcastReceiver pushReceiver;

	public APSherlockExpandableListActivity() {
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
		// Builds the helper on the first call that finds a non-empty app id and returns that same
		// instance from then on. If no app id is set and no helper exists yet, the result is null.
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
	 * No callback by default. A subclass override is read only once, when the helper is first
	 * built, so it must not depend on state set up later.
	 */
	public Session.StatusCallback initFacebookSessionCallback() {
		return null;
	}

	@Override
	public BroadcastReceiver initInAppEPGRemiderReceiver() {
		// Stores the behaviour's receiver and discards any earlier one; getInAppEPGReceiver
		// returns null until then.
		EPGReminderReceiver = APBaseActivityBehaviour.getInAppEPGReminderReciever(this);

		return EPGReminderReceiver;
	}

	public BroadcastReceiver initInAppPushReceiver() {
		// Stores the behaviour's push receiver and discards any earlier one; its getter returns
		// null until then.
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
		// The superclass goes first and the shared behaviour second; each lifecycle override below
		// follows the same order.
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
		// Passes a literal false as the third argument, the same as the fragment and list
		// variants.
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
