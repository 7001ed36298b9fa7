/*
 * Singleton that owns one java.util.Timer running CrossmatesTimerTask. It also requests the
 * timelines of the account named by the crossDomainAccountsId app property, using a
 * CrossmatesTimelinesListener bound to a given controller.
 */
package com.calletro.crossmates.utils;

import com.calletro.feed.loader.TimelinesLoader;
import com.calletro.util.AppData;

import java.util.Timer;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;
import proguard.annotation.KeepPublicClassMembers;

import unnamed.CrossmatesTimerTask;
import unnamed.CrossmatesTimelinesListener;

// Runs the crossmates task on a ten-minute timer
@Keep
@KeepPublicClassMemberNames
@KeepPublicClassMembers
public class CrossmatesFeatureController {

	public static final String TAG = "CrossmatesFeatureController";
	
	private Timer timer;

	private static CrossmatesFeatureController instance;
	
	private CrossmatesFeatureController (){
		
	}
	
	private void loadTimelines(){
		TimelinesLoader loader = new TimelinesLoader(AppData.getProperty("crossDomainAccountsId"), new CrossmatesTimelinesListener(this));
		loader.load();
	}
	
	/**
	 * Static variant that binds the listener to the controller passed in rather than to this
	 * instance.
	 */
	public static void loadTimelinesFor(CrossmatesFeatureController cfc){
		TimelinesLoader loader = new TimelinesLoader(AppData.getProperty("crossDomainAccountsId"), new CrossmatesTimelinesListener(cfc));
		loader.load();
	}
	
	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized CrossmatesFeatureController getInstance(){
		
		if(instance == null){
			instance = new CrossmatesFeatureController();
		}
		
		return instance;
	}

	/**
	 * Does nothing while a timer exists. The first run fires immediately, with a delay of 0, then
	 * repeats every 600000 ms.
	 */
	public void startCrossmatesTimer() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new CrossmatesTimerTask(this), 0, 600000);
		}
	}
    
    public void stopCrossmatesTimer() {
    	
        if (timer != null) {
            timer.cancel();
        }
        
        // Clearing the field lets startCrossmatesTimer build a new Timer, because a cancelled
        // Timer cannot schedule again.
        timer = null;
    }
    
}
