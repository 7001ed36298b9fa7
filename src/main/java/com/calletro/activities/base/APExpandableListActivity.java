/*
 * Equips an ExpandableListActivity with the shared base behaviour used by the app's activities.
 * Every override here first calls the superclass method, then delegates to a static
 * APBaseActivityBehaviour method with this activity. The activity's state is exposed to that
 * behaviour through the APBaseActivityI accessors. The receivers come from the init methods and
 * stay cached for the getters, and the Facebook helper is created lazily.
 */
package com.calletro.activities.base;

import android.app.ExpandableListActivity;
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

public class APExpandableListActivity extends ExpandableListActivity implements APBaseActivityI {

	/**
	 * This field is null until getFacebookSessionLifecycleHelper finds a configured Facebook app
	 * id; once set, this class never replaces it.
	 */
	protected UiLifecycleHelper facebookSessionLifeCycleHelper;
	protected Session.StatusCallback facebookSessionCallback;	
	protected boolean isActivityRestored = false;
	protected long backgroundDuration = 0;	
	private BroadcastReceiver pushReceiver;
	protected BroadcastReceiver EPGReminderReceiver;
	private boolean gotFocused = false;

	@Override
	/**
	 * @return the backgroundDuration
	 */
	public long getBackgroundDuration() {
		return backgroundDuration;
	}

	@Override
	public UiLifecycleHelper getFacebookSessionLifecycleHelper()
	{
		if (!StringUtil.isEmpty(AppData.getFacebookAppId()) && facebookSessionLifeCycleHelper == null)
		{
			// The helper is created on the first call with a non-empty app id, and only then is
			// initFacebookSessionCallback asked for its callback.
			facebookSessionLifeCycleHelper = new UiLifecycleHelper(this, new FacebookUtil.SessionStatusCallback(this,	initFacebookSessionCallback()));
		}
		
		return facebookSessionLifeCycleHelper;

	}

	@Override
    /**
     * @return the EPGReminderReceiver
     */
	public BroadcastReceiver getInAppEPGReceiver() {
		return EPGReminderReceiver;
	}


	@Override
    /**
     * @return the pushReceiver
     */
	public BroadcastReceiver getInAppPushReceiver() {
		return pushReceiver;
	}
	
	@Override
	public Session.StatusCallback initFacebookSessionCallback()
	{

		// There is no session callback unless a subclass overrides this.
		return null;

	}
	
	@Override
    /**
     * initializing the EPG receiver
     */
	public BroadcastReceiver initInAppEPGRemiderReceiver() {

		// Each call stores the behaviour's receiver, replacing the one getInAppEPGReceiver
		// returned before.
		EPGReminderReceiver = APBaseActivityBehaviour.getInAppEPGReminderReciever(this);

		return EPGReminderReceiver;
	}

	@Override
    /**
     * initializing in app push notifications receiver
     */
	public BroadcastReceiver initInAppPushReceiver() {

		pushReceiver = APBaseActivityBehaviour.getInAppPushReciever(this);

		return pushReceiver;
	}

	@Override
	/**
	 * @return the isActivityRestored
	 */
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
		// Android requires super.onCreate; the behaviour runs after the framework setup.
		APBaseActivityBehaviour.onCreate(this, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		APBaseActivityBehaviour.onDestroy(this);

	}

	@Override
	public void onPause()
	{
		super.onPause();
		APBaseActivityBehaviour.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		APBaseActivityBehaviour.onResume(this);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The superclass saves its state into outState before the behaviour is handed the same
		// Bundle.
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
		// This passes the private gotFocused, which nothing here assigns, so the value is false;
		// the behaviour cannot write it back.
		APBaseActivityBehaviour.onWindowFocusChanged(this, hasFocus, gotFocused);
	}
	
	@Override
	/**
	 * @param backgroundDuration the backgroundDuration to set
	 */
	public void setBackgroundDuration(long backgroundDuration) {
		this.backgroundDuration = backgroundDuration;
	}

	@Override
	/**
	 * @param isActivityRestored the isActivityRestored to set
	 */
	public void setIsActivityRestored(boolean isActivityRestored) {
		this.isActivityRestored = isActivityRestored;
	}

	@Override
	public void showAchivementNotifications() {
		// This is pure delegation; no field of this class is read or changed here.
		APBaseActivityBehaviour.showAchievementNotifications(this);

	}

}
