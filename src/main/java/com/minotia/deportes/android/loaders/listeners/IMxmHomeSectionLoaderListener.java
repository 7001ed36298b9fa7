/*
 * Receives either the loaded Matches or the exception that stopped the load.
 */
package com.minotia.deportes.android.loaders.listeners;

import com.minotia.deportes.android.entity.Matches;

public interface IMxmHomeSectionLoaderListener {

	public void onLoadingFinished(Matches matches);

	public void onLoadingFailed(Exception exception);

}
