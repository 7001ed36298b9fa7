package com.minotia.deportes.android.common.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.minotia.deportes.android.common.dataservice.TrackerDataService;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;

/**
 * Base listactivity of the TDAppCtx family. It will invoke the BaseActivityBehavior methods passing the activity as the first parameter
 * <br><br>
 * All listactivities should inherit from this one.
 * 
 *
 */
public class BaseListActivity extends android.app.ListActivity {

	/** Tracker data service **/
	private TrackerDataService trackerDataService;
	
	
    /**
     * The shared create actions run before the tracker service is read, so they cannot rely on
     * getTrackerDataService.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        BaseActivityBehavior.executeOnCreateActions(this);
        
    	///Gets the tracker data service from the TDAppCtx
        trackerDataService = BaseActivityBehavior.getTdAppCtx(this).getTrackerDataService();
    }
    
    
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
    	// The superclass result is dropped; only the shared general menu result is returned.
    	super.onCreateOptionsMenu(menu);
    	
    	return BaseActivityBehavior.inflateGeneralMenu(this, menu);
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// The superclass result is ignored; BaseActivityBehavior's answer is what is returned.
    	super.onOptionsItemSelected(item);
    	
    	return BaseActivityBehavior.onGeneralMenuItemSelected(this, item);
    }
    
    
    @Override
    public void onLowMemory() {
    	// Shared low-memory actions run first and the superclass handler runs after them.
    	BaseActivityBehavior.executeOnLowMemoryActions(this);
    	
    	super.onLowMemory();
    }
    
    
	/**
	 * Return the trackerdataservice as set in onCreate
	 * @return TrackerDataService current tracker data service
	 */
	public TrackerDataService getTrackerDataService(){
		// Null until onCreate reaches the assignment.
		return trackerDataService;
	}
	
}
