package com.minotia.deportes.android.loaders.listeners;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

/**
 * Interface that handles the LoaderManager's callbacks with an easier
 * approach.
 *
 * @param <D> type of the loaded data
 */
public interface AsyncLoaderCallbacks<D> extends LoaderManager.LoaderCallbacks<D> {

    /**
     * Lets a loader deliver data to its host directly instead of returning it from
     * loadInBackground.
     */
    public void onAsyncLoadFinished(Loader<D> loader, D data);

}
