/*
 * Adds the app's shared behaviour to a plain Activity. Each lifecycle callback first lets the
 * framework run through super, then passes this instance to the matching static helper in
 * APBaseActivityBehaviour. Per-activity state lives in the fields, and the helpers, which receive
 * only the activity, reach it through the APBaseActivityI accessors. The init methods create the
 * two receivers and cache them for their getters, and the Facebook helper is built lazily the
 * first time it is requested.
 */
package com.calletro.activities.base;

import android.app.Activity;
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

public class APBaseActivity extends Activity implements APBaseActivityI {

	protected UiLifecycleHelper facebookSessionLifeCycleHelper;
	protected Session.StatusCallback facebookSessionCallback;	
	protected boolean isActivityRestored = false;
	protected long backgroundDuration = 0;
	protected BroadcastReceiver pushReceiver;
	protected BroadcastReceiver EPGReminderReceiver;
	protected boolean gotFocused = false;
	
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
		// The helper is built at most once, and only when a Facebook app id is configured. While
		// the id is empty, each call returns null. After the first call with a non-empty id, every
		// later call returns that same helper.
		if (!StringUtil.isEmpty(AppData.getFacebookAppId()) && facebookSessionLifeCycleHelper == null)
		{
			// initFacebookSessionCallback is read only at this point, so an override's callback
			// must be ready by the first call.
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
	/**
     * initializing the facebook session status callback
     */
	public Session.StatusCallback initFacebookSessionCallback() {
		// There is no callback by default; subclasses override this to have their own callback
		// wrapped into the helper.
		return null;

	}
	
	@Override
	/**
     * initializing the EPG receiver
     */
	public BroadcastReceiver initInAppEPGRemiderReceiver() {
		// Each call replaces the cached receiver, so an earlier instance can no longer be reached
		// through getInAppEPGReceiver.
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
		// Android requires super.onCreate, so the framework setup completes before the shared
		// behaviour runs.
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
		// super writes the view state first; the behaviour then adds to the same Bundle, which
		// Android hands back when the activity is recreated.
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
		// gotFocused is a primitive, so the behaviour gets a copy and cannot change this field;
		// the field holds whatever a subclass assigns to it.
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
