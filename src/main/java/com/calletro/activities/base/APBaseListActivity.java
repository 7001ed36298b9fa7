/*
 * Applies the shared base behaviour to a ListActivity. It forwards the lifecycle callbacks,
 * onActivityResult and focus changes to APBaseActivityBehaviour after the framework's own
 * handling. The restored flag, background duration and receivers are kept in fields and exposed
 * through the APBaseActivityI methods to that behaviour and to other callers. The receivers and
 * the Facebook helper are created on demand and then cached.
 */
package com.calletro.activities.base;

import android.app.ListActivity;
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

public class APBaseListActivity extends ListActivity implements APBaseActivityI {

	protected UiLifecycleHelper facebookSessionLifeCycleHelper;
	protected Session.StatusCallback facebookSessionCallback;	
	protected boolean isActivityRestored = false;
	protected long backgroundDuration = 0;
	private BroadcastReceiver pushReceiver;
	protected BroadcastReceiver EPGReminderReceiver;
	/**
	 * This field is private and never assigned, so it is false on every call to
	 * onWindowFocusChanged.
	 */
	private boolean gotFocused = false;
	
	/**
	 * @return the backgroundDuration
	 */
	public long getBackgroundDuration() {
		return backgroundDuration;
	}

	@Override
	public UiLifecycleHelper getFacebookSessionLifecycleHelper() {
			// Two conditions must both hold before the helper is built: a non-empty Facebook app
			// id and no existing helper. Otherwise the current field value, possibly null, is
			// returned.
			if (!StringUtil.isEmpty(AppData.getFacebookAppId()) && facebookSessionLifeCycleHelper == null)
			{
				// The helper pairs this activity with a status callback that is given whatever
				// initFacebookSessionCallback returns, null included.
				facebookSessionLifeCycleHelper = new UiLifecycleHelper(this, new FacebookUtil.SessionStatusCallback(this,	initFacebookSessionCallback()));
			}
			
			return facebookSessionLifeCycleHelper;
	}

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
	public Session.StatusCallback initFacebookSessionCallback() {

		// This is a hook for subclasses; the base version supplies no callback.
		return null;
	}
	
	@Override
    /**
     * initializing the EPG receiver
     */
	public BroadcastReceiver initInAppEPGRemiderReceiver() {
		
		// Each call overwrites any earlier receiver, so getInAppEPGReceiver returns the one from
		// the most recent call.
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
		// super.onCreate must come first on Android; the behaviour then works on an activity the
		// framework has already set up.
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
		// The framework saves its view state into outState before the behaviour is given the same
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
		// The framework's stop handling finishes before the shared stop logic runs.
		APBaseActivityBehaviour.onStop(this);	
				
				
	}

	@Override
	 public void onWindowFocusChanged(boolean hasFocus) {
		    super.onWindowFocusChanged(hasFocus);		    
		    APBaseActivityBehaviour.onWindowFocusChanged(this, hasFocus, gotFocused);
		    
		}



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
