/*
 * Brings the shared base behaviour to a TabActivity. Lifecycle, result and focus callbacks run the
 * framework's handling through super, then call the APBaseActivityBehaviour method of the same
 * purpose with this activity. The fields keep state that is exposed through the APBaseActivityI
 * getters and setters, which the behaviour can use since it receives only the activity. The
 * receivers and the Facebook helper are created on request and cached in fields.
 */
package com.calletro.activities.base;

import android.app.TabActivity;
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

public class APBaseTabActivity extends TabActivity implements APBaseActivityI {

	protected UiLifecycleHelper facebookSessionLifeCycleHelper;
	protected Session.StatusCallback facebookSessionCallback;	
	/**
	 * This flag starts false and changes only through setIsActivityRestored.
	 */
	protected boolean isActivityRestored = false;
	/**
	 * This value is set only through setBackgroundDuration; the class stores the long as given,
	 * without checks.
	 */
	protected long backgroundDuration = 0;
	private BroadcastReceiver pushReceiver;
	protected BroadcastReceiver EPGReminderReceiver;
	private boolean gotFocused = false;
	
	/**
	 * @return the backgroundDuration
	 */
	public long getBackgroundDuration() {
		return backgroundDuration;
	}
	
	@Override
	public UiLifecycleHelper getFacebookSessionLifecycleHelper() {
	
			// Creation is lazy. An empty app id leaves the field null and returns null; a
			// non-empty id on the first call builds the helper, which every later call returns.
			if (!StringUtil.isEmpty(AppData.getFacebookAppId()) && facebookSessionLifeCycleHelper == null)
			{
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


		// The base version returns no callback; subclasses override it to wrap their own callback
		// into the Facebook helper.
		return null;

	}
	
	@Override
    /**
     * initializing the EPG receiver
     */
	public BroadcastReceiver initInAppEPGRemiderReceiver() {
				
		// Each call replaces the stored EPG receiver, so getInAppEPGReceiver reflects only the
		// latest one.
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
		// Android requires super.onCreate, and calling it first lets the framework setup finish
		// before the shared behaviour runs.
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
		// The Bundle order is the same as in the other base classes: framework state is saved
		// first, then the behaviour receives outState.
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
		// gotFocused is private and unassigned, so false is passed on each call; because it is a
		// primitive, the behaviour cannot change it.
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
		APBaseActivityBehaviour.showAchievementNotifications(this);
		
	}		
	
}
