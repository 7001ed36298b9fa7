/*
 * Loads the single category whose id was given at construction, with the account and broadcaster
 * ids read from AppData each time loadBean runs, and hands the result or the failure to the
 * listener.
 */
package com.minotia.deportes.android.loaders;

import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.minotia.deportes.android.loaders.listeners.IContentCategoryLoaderListener;

public class CategoryLoader{
	private IContentCategoryLoaderListener listener;
	private String categoryId;

	public CategoryLoader(IContentCategoryLoaderListener listener, String categoryId) {
		this.listener = listener;
		this.categoryId = categoryId;
	}

	public void loadBean() {
		final String broadcasterId = AppData.getProperty("broadcasterId");
		final String accountId = AppData.getProperty("accountId");
		APCategoryLoader apCategoryLoader = new APCategoryLoader(new AsyncTaskListener<APCategory>() {

			// The start of the task needs no action here.
			@Override
			public void onTaskStart() {

			}

			@Override
			public void onTaskComplete(APCategory result) {
				// A null listener is allowed, and the result is then dropped; errors are dropped
				// the same way below.
				if (listener != null) {
					listener.onLoadingFinished(result);
				}
			}

			@Override
			public void handleException(Exception exception) {
				if (listener != null) {
					listener.onLoadingError(exception);
				}
			}
		}, categoryId, accountId, broadcasterId);
		apCategoryLoader.loadBean();
	}
}
