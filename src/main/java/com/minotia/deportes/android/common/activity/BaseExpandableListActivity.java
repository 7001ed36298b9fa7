package com.minotia.deportes.android.common.activity;

import android.app.ExpandableListActivity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.minotia.deportes.android.common.dataservice.TrackerDataService;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;

/**
 * Base expandablelistactivity of the TDAppCtx family. It will invoke the BaseActivityBehavior methods passing the activity as the first parameter
 * <br><br>
 * All expandablelistactivities should inherit from this one.
 * 
 *
 */
public class BaseExpandableListActivity extends ExpandableListActivity {

	/** Tracker data service **/
	private TrackerDataService trackerDataService;
	
	
    /**
     * Unlike BaseListActivity and BaseTabActivity, this onCreate does not call
     * executeOnCreateActions; it only reads the tracker service.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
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
    	// The superclass result is discarded; the shared general menu alone decides what is
    	// returned.
    	super.onCreateOptionsMenu(menu);
    	
    	return BaseActivityBehavior.inflateGeneralMenu(this, menu);
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// The superclass result is discarded, so item handling is reported only by
    	// BaseActivityBehavior.
    	super.onOptionsItemSelected(item);
    	
    	return BaseActivityBehavior.onGeneralMenuItemSelected(this, item);
    }
    
    
    /**
     * The shared low-memory actions run before the superclass handler, the reverse of the other
     * lifecycle hooks here.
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
		// Holds null if called before onCreate.
		return trackerDataService;
	}
	
}
