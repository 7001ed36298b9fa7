package com.minotia.deportes.android.loaders.listeners;

import android.graphics.Bitmap;

/**
 * Interface to handle the loading event from an section.
 */
public interface ISectionLoadingListener {

	/**
	 * Section loaded successfully.
	 * 
	 * @param sectionIcon The icon loaded
	 */
	void onSectionLoaded(Bitmap sectionIcon);
	
	/**
	 * Section's images loaded successfully. 
	 */
	void onImagesLoaded();

}
