package com.minotia.deportes.android.common.activity;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dataservice.TrackerDataService;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;

/**
 * Base tabactivity of the TDAppCtx family. It will invoke the BaseActivityBehavior methods passing the activity as the first parameter
 * <br><br>
 * All tabactivities should inherit from this one.
 * 
 */
public class BaseTabActivity extends android.app.TabActivity {

	/** Tracker data service **/
	private TrackerDataService trackerDataService;
	
	
    /**
     * The shared create actions run before the tracker service is assigned, so
     * getTrackerDataService still returns null while they execute.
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
    	// The superclass result is dropped in favor of the shared general menu's result.
    	super.onCreateOptionsMenu(menu);
    	
    	return BaseActivityBehavior.inflateGeneralMenu(this, menu);
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// The superclass result is ignored; the shared behavior decides whether the item was
    	// consumed.
    	super.onOptionsItemSelected(item);
    	
    	return BaseActivityBehavior.onGeneralMenuItemSelected(this, item);
    }
    
    
    /**
     * Add a tab to the tab activity using a special layout for the tab
     * @param tag tag of the tab
     * @param labelId string resource of the tab label
     * @param layoutId view id of the tab content
     */
    protected void addTab(String tag, int labelId, int layoutId){
    	// Each tab uses a custom indicator view instead of a plain text label.
    	TabHost.TabSpec tabSpec = getTabHost().newTabSpec(tag);
        // Passing getTabWidget as parent with attach false lets the inflated view take its layout
        // params without being added twice; the tab host adds it.
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
        TextView title = (TextView) tabIndicator.findViewById(R.id.title);
        title.setText(getString(labelId));
        tabSpec.setIndicator(tabIndicator);
        // layoutId must be the id of a view already inside the tab host's content area.
        tabSpec.setContent(layoutId);
        getTabHost().addTab(tabSpec);
    }
    
    
    /**
     * The shared low-memory actions run before the superclass call.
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
		// Null before onCreate runs.
		return trackerDataService;
	}
	
}
