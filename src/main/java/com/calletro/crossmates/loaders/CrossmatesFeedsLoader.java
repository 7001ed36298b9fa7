/*
 * Delivers a list of feeds to the caller's AsyncTaskListener. It uses the two lists cached in
 * FeedUtil when both are filled. When either is empty, it starts a FeedsLoader for the first
 * crossmates timeline instead. On that path, the inner FeedsLoaderListener stores the fetched list
 * back into FeedUtil, filters it and answers the caller. In both paths the includeNarrator flag
 * picks the full list or the filtered one, and the caller also receives start and error callbacks
 * only on the load path.
 */
package com.calletro.crossmates.loaders;

import android.app.Activity;
import android.widget.GridView;

import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.model.APFeed;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.List;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;
import proguard.annotation.KeepPublicClassMembers;

import unnamed.FeedsLoader;

@Keep
@KeepPublicClassMemberNames
@KeepPublicClassMembers
public class CrossmatesFeedsLoader {

    private Activity activity;
    private String sourceName;
    private GridView gridView;
    private APFeed currentFeed;
    private boolean includeNarrator;
    private AsyncTaskListener<List<APFeed>> listener;

    /**
     * The narrator flag and listener stored here drive every later callback, on both the cached
     * and the loaded path.
     */
    public CrossmatesFeedsLoader(Activity activity, String gridName, boolean includeNarrator, AsyncTaskListener<List<APFeed>> listener) {
        this.includeNarrator = includeNarrator;
        this.listener = listener;
    }

    public void loadFeeds() {
    	
    	// Both results are cast to ArrayList, so the FeedUtil getters must return ArrayList
    	// instances or a ClassCastException is thrown.
    	ArrayList<APFeed> narratorFeeds = (ArrayList<APFeed>) FeedUtil.getFeedsData();
    	ArrayList<APFeed> nonNarratorFeeds = (ArrayList<APFeed>) FeedUtil.getNoNarratorFeedsData();
    	
    	// A miss in either list forces a load even when the wanted list is filled; e.g. three
    	// narrator feeds but zero non-narrator feeds still starts a FeedsLoader.
    	if(narratorFeeds.isEmpty() || nonNarratorFeeds.isEmpty()){
    		
    		String timelineId = FeedUtil.getCrossmatesFirstTimeLine().getId();
    		
            FeedsLoader loader = new FeedsLoader(timelineId, new FeedsLoaderListener());
            loader.load();
    		
    	}else{
    		// The cached path answers synchronously and never calls onTaskStart on the caller's
    		// listener.
    		listener.onTaskComplete(includeNarrator ? narratorFeeds : nonNarratorFeeds);
    	}
    }

    final class FeedsLoaderListener implements AsyncTaskListener<List<APFeed>> {

        /**
         * Caches the unfiltered list first, then builds the filtered list from it, so the cache
         * holds every feed whatever includeNarrator is.
         */
        private void processFeeds(List<APFeed> data) {

            ArrayList<APFeed> nonNarratorModels = new ArrayList<>();

            FeedUtil.setFeedsData(data);

            for (APFeed currentModel : data) {

                // Public feeds are dropped as well as narrator feeds; e.g. [public, narrator,
                // plain] filters to [plain].
                if(currentModel.isPublic()){
                    continue;
                }

                if(currentModel.isNarrator()){
                    continue;
                }

                nonNarratorModels.add(currentModel);
            }

            final APFeed[] currentFeeds = new APFeed[nonNarratorModels.size()];
            nonNarratorModels.toArray(currentFeeds);

            listener.onTaskComplete(includeNarrator ? data : nonNarratorModels);

        }

        @Override
        public final void handleException(Exception e) {
            listener.handleException(e);
        }

        @Override
        public final void onTaskComplete(List<APFeed> data) {
            processFeeds(data);
        }

        @Override
        public final void onTaskStart() {
            listener.onTaskStart();
        }

    }


}
