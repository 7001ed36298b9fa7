package com.minotia.deportes.android.loaders.listeners;

import com.calletro.model.APCategory;

/**
 * Interface that handles the content category loaded event
 */
public interface IContentCategoryLoaderListener {

	/**
	 * Content category loaded successfully
	 * 
	 * @param category
	 */
	public void onLoadingFinished(APCategory category);

	/**
	 * Any error occurred while loading the category
	 * 
	 * @param error
	 */
	public void onLoadingError(Exception error);

}
