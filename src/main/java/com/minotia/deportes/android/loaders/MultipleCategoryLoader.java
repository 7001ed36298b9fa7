/*
 * Loads a batch of categories, one APCategoryLoader per registered id, and tells a single listener
 * when every load has completed or failed. addCategory registers only while no batch is counting
 * down. loadAll sets the counter to the number of registered ids, starts each load and removes its
 * entry, so the next batch starts empty. Each wrapped callback decrements the counter under the
 * instance lock and forwards to that category's own listener. The call that brings the counter to
 * zero triggers onCategoriesLoaded, and failures also report onException with the category id.
 */
package com.minotia.deportes.android.loaders;

import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MultipleCategoryLoader {
	
	/**
	 * Keyed by category id, so registering the same id twice keeps only the last listener.
	 */
	HashMap<String,AsyncTaskListener<APCategory>> mCategories = new HashMap<String,AsyncTaskListener<APCategory>>();
	int mLoadingCount = 0;
	
	public void addCategory(String categoryId,AsyncTaskListener<APCategory> listener)
	{
		if (mLoadingCount == 0)
			mCategories.put(categoryId, listener);
	}
	
	public void loadAll(final OnCategoriesLoadedListener listener) {
		String broadcasterId = AppData.getProperty("broadcasterId");
		String accountId = AppData.getProperty("accountId");
		
		// Set before any load starts, so a load that finishes early cannot bring the count to zero
		// too soon. With three categories, onCategoriesLoaded follows the third callback.
		mLoadingCount  = mCategories.size();
		
		final Iterator<Map.Entry<String, AsyncTaskListener<APCategory>>> it = mCategories.entrySet().iterator();
		while (it.hasNext()) {
			final Map.Entry<String, AsyncTaskListener<APCategory>> pair = it.next();
			
			final String categoryId = pair.getKey();
			final AsyncTaskListener<APCategory> taskListener = pair.getValue();
			
			APCategoryLoader loader = new APCategoryLoader(new AsyncTaskListener<APCategory>() {

				@Override
				public void onTaskStart() {
					taskListener.onTaskStart();
				}

				@Override
				public void onTaskComplete(APCategory c) {					
					synchronized (MultipleCategoryLoader.this) {
						mLoadingCount--;
					}
					taskListener.onTaskComplete(c);
					if (listener == null || mLoadingCount != 0) return;
					listener.onCategoriesLoaded();
				}

				@Override
				public void handleException(Exception paramException) {
					synchronized (MultipleCategoryLoader.this) {
						mLoadingCount--;
					}
					taskListener.handleException(paramException);
					if (listener == null) return;
					listener.onException(categoryId, paramException);
					if (mLoadingCount != 0) return;
					listener.onCategoriesLoaded();
				}
			},
			categoryId,
			accountId,
			broadcasterId);

			loader.loadBean();

			// Removing through the iterator empties the map as loads start, without a
			// concurrent-modification error.
			it.remove();
		}
	}
	
	public interface OnCategoriesLoadedListener {
		public void onCategoriesLoaded();
		public void onException(String categoryId, Exception e);
	}
}
