/*
 * Gives a support-library FragmentActivity the same shared behaviour as the plain base activity,
 * so screens built on fragments behave like the others. Each lifecycle override calls super before
 * handing the activity to APBaseActivityBehaviour, and the activity's state is exposed through the
 * APBaseActivityI methods. The init methods create and cache the two receivers, and the Facebook
 * lifecycle helper is created lazily when it is first asked for.
 */
package com.calletro.activities.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calletro.activities.base.behaviours.APBaseActivityBehaviour;
import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.StringUtil;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;

public class APBaseFragmentActivity extends FragmentActivity implements APBaseActivityI {

	protected UiLifecycleHelper facebookSessionLifeCycleHelper;
	protected Session.StatusCallback facebookSessionCallback;	
	protected boolean isActivityRestored = false;
	protected long backgroundDuration = 0;
	/**
	 * This field is private here, so subclasses reach the push receiver only through
	 * initInAppPushReceiver and getInAppPushReceiver.
	 */
	private BroadcastReceiver pushReceiver;
	protected BroadcastReceiver EPGReminderReceiver;
	protected boolean gotFocused = false;
	
	/**
	 * @return the backgroundDuration
	 */
	public long getBackgroundDuration() {
		return backgroundDuration;
	}
	
	
	@Override
	public UiLifecycleHelper getFacebookSessionLifecycleHelper() {
			// Null is returned while no Facebook app id is set. The first call with an id creates
			// the helper, and later calls reuse it.
			if (!StringUtil.isEmpty(AppData.getFacebookAppId()) && facebookSessionLifeCycleHelper == null)
			{
				// The callback from initFacebookSessionCallback is captured once, when the helper
				// is built.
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
		// The default is no callback; a subclass that returns one gets it wrapped by
		// FacebookUtil.SessionStatusCallback.
		return null;
		
	}
	
	@Override
    /**
     * initializing the EPG receiver
     */
	public BroadcastReceiver initInAppEPGRemiderReceiver() {		
		EPGReminderReceiver = APBaseActivityBehaviour.getInAppEPGReminderReciever(this);			
		return EPGReminderReceiver;
	}
	
	@Override
    /**
     * initializing in app push notifications receiver
     */
	public BroadcastReceiver initInAppPushReceiver() {
		// Storing the result lets getInAppPushReceiver return this same instance until the next
		// init call replaces it.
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
		// FragmentActivity's super lets the support library pass results on to the fragment that
		// started the request, before the shared handling runs.
		super.onActivityResult(requestCode, resultCode, data);
		APBaseActivityBehaviour.onActivityResult(this, requestCode, resultCode, data);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate is mandatory on Android and also restores fragments, so it comes before
		// the behaviour call.
		super.onCreate(savedInstanceState);
		APBaseActivityBehaviour.onCreate(this, savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();	
		APBaseActivityBehaviour.onDestroy(this);
		
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		APBaseActivityBehaviour.onPause(this);	
	}

	@Override
	protected void onResume()
	{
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

	@Override
	 public void onWindowFocusChanged(boolean hasFocus) {
		    super.onWindowFocusChanged(hasFocus);		    
		    // gotFocused is protected but never assigned in this class, so unless a subclass sets
		    // it, the behaviour receives false.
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
