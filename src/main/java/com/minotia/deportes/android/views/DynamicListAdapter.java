/*
 * Abstract list adapter whose item ids are each item's index in the list last passed to
 * rebuildIds. It also holds one invisible item id, -1 when unset.
 */
package com.minotia.deportes.android.views;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class DynamicListAdapter extends BaseAdapter {
    
	final int INVALID_ID = -1;
	
	HashMap<Object, Integer> mIdMap = new HashMap<Object, Integer>();
	
	private long mInvisibleItemId = -1;
	
	public void swap(int indexOne, int indexTwo) {
	    
    }
    
    /**
     * Numbers items 0, 1, 2… in list order; for equal items the later index wins, and the map is
     * never cleared.
     */
    public void rebuildIds(List list) {
    	
        int index = 0;
        for (Object o : list) {
            mIdMap.put(o, index);
            index ++;
        }
    }

    @Override
	public long getItemId(int position) {
        
    	// The bound is the map's size rather than the adapter's count; positions outside it return
    	// -1.
    	if (position < 0 || position >= mIdMap.size()) {
            return INVALID_ID;
        }
        Object item = getItem(position);
        return mIdMap.get(item);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    void setInvisibleItemId(long id) {
       
    	mInvisibleItemId = id;        
    }
    
    public long getInvisibleItemId() {
       
    	return mInvisibleItemId;
    }
}
