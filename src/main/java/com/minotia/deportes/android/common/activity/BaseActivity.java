package com.minotia.deportes.android.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.minotia.deportes.android.common.dataservice.TrackerDataService;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;

/**
 * Base activity of the TDAppCtx family. It will invoke the BaseActivityBehavior methods passing the activity as the first parameter
 * <br><br>
 * All activities should inherit from this one.
 * 
 *
 */
public class BaseActivity extends android.app.Activity {

	/** Tracker data service **/
	private TrackerDataService trackerDataService;
	
	
    /**
     * The tracker service is read after super.onCreate so the behavior helper sees an initialised
     * activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	
    	///Gets the tracker data service from the TDAppCtx
        trackerDataService = BaseActivityBehavior.getTdAppCtx(this).getTrackerDataService();
    }
    
    
    /**
     * Each lifecycle hook calls the superclass first and then runs the shared BaseActivityBehavior
     * actions for this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        BaseActivityBehavior.executeOnResumeActions(this);
    }
    
    
    @Override
    protected void onPause() {
        super.onPause();
        
        BaseActivityBehavior.executeOnPauseActions(this);
    }
    
    
    @Override
    protected void onStop() {
        super.onStop();
        
        BaseActivityBehavior.executeOnStopActions(this);
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        BaseActivityBehavior.executeOnDestroyActions(this);
    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// The superclass result is dropped; the value returned comes only from the shared general
    	// menu.
    	super.onCreateOptionsMenu(menu);
    	
    	return BaseActivityBehavior.inflateGeneralMenu(this, menu);
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// The superclass result is ignored, so only BaseActivityBehavior decides whether the item
    	// was handled.
    	super.onOptionsItemSelected(item);
    	
    	return BaseActivityBehavior.onGeneralMenuItemSelected(this, item);
    }
    
    
    /**
     * Unlike the other hooks, the shared low-memory actions run before the superclass call.
     */
    @Override
    public void onLowMemory() {
    	BaseActivityBehavior.executeOnLowMemoryActions(this);
    	
    	super.onLowMemory();
    }
    
    
	/**
	 * Return the trackerdataservice as set in onCreate
	 * @return TrackerDataService current tracker data service
	 */
	public TrackerDataService getTrackerDataService(){
		// Null until onCreate has run.
		return trackerDataService;
	}
	
}
