package com.calletro.util.UrlScheme;

import android.app.Activity;
import android.content.Context;

import com.calletro.activities.CombinedFeedActivity;
import com.calletro.activities.Player;
import com.calletro.crossmates.activities.EventsInboxActivity;
import com.calletro.crossmates.activities.FeedDetailedActivity;
import com.calletro.crossmates.activities.PrimaryInboxActivity;
import com.calletro.crossmates.activities.SelectFeedActivity;
import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.controller.FeedSyncButtonController;
import com.calletro.feed.loader.TimelinesLoader;
import com.calletro.feed.model.APFeed;
import com.calletro.feed.util.EpisodeUtil;
import com.calletro.feed.util.FeedPersistentUtil;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil.UrlScheme;
import com.calletro.util.asynctask.AsyncTaskListener;

import unnamed.FeedFollowTask;
import unnamed.FeedStatusListener;
import unnamed.PushTagListener;
import unnamed.TimelinesListener;

/**
 * This is the default class of the policies of
 * handling Url Schemes for screen launching.
 *
 */
public class DefaultUrlSchemePolicy implements UrlSchemePolicyI {
	
	/**
	 *  Try to launch the selected category from 
	 *  the supplied {@link UrlScheme}
	 * 
	 * @param context
	 * @param scheme - the url scheme we got
	 * @return the result for success of operation.
	 */	
	@Override
	public boolean launchCategory(final Context context,final UrlScheme scheme) {
		// Not implemented.
		
		return false;
	}
	
	/**
	 *  Try to launch the selected Prize category from 
	 *  the supplied Prize Id.
	 * 
	 * @param context
	 * @param prizeId - the id of the prize.
	 */	
	@Override
	public void launchPrizeCategory(final Context context,final String prizeId) {
		// Not implemented.
		
	}
	
	/**
	 *  Try to launch the player from the supplied {@link UrlScheme}.
	 * 
	 * @param context
	 * @param scheme - the url scheme we got
	 * @param fromActivityResult - if we got here from activity or not.
	 * @return the result for success of operation.
	 */	
	@Override
	public boolean launchPlayer(final Context context,final UrlScheme scheme,
			final boolean fromActivityResult){
		// Stays true only when a player was started; a wrong item type, a refused channel or any
		// exception while launching turns it false.
		boolean validItem = true;
		if(UrlScheme.ItemType.Vod.equals(scheme.itemType)){
			try{
				// In case we are in snippets mode - we will play only
				// the snippet from the start position to the end position.
				if (scheme.isSnippestMode){
					// The cast to Activity throws ClassCastException for a non-Activity context,
					// which the catch below turns into a false return.
					Player.startPlayerSegment(
							(Activity) context,
							scheme.itemId,
							333,
							scheme.startPosition,
							scheme.endPosition);
				}
				// If we got here from activity - shall wait to the result
				else if(fromActivityResult){
					// Only reached when not in snippet mode, so snippet mode wins over
					// fromActivityResult.
					Player.startPlayerActivityForResult(
							(Activity)context,
							scheme.itemId,
							333);
				}
				else{
					Player.startPlayerActivity(
							(Activity)context,
							scheme.itemId);
				}
			}
			catch (Exception e){
				e.printStackTrace();
				validItem = false;
			}
		}
		else if(UrlScheme.ItemType.Channel.equals(scheme.itemType) && 
				shouldPlayChannel() &&
				AppData.getAPAccount().
				isChannelValidInAccount(scheme.itemId)){
			// Reached only when shouldPlayChannel() is true and the account accepts the item id;
			// subclasses can turn channels off by overriding shouldPlayChannel().
			try{
				// If we got here from activity - shall wait to the result
				if(fromActivityResult){
					// Same request code 333 as the VOD path, so the caller's result handling
					// cannot tell a channel from a VOD item by the code.
					Player.startPlayerActivityForResult(
					(Activity)context,
					scheme.itemId,
					333,	
					true);
				}
				else{
					Player.startPlayerActivity(
					(Activity)context,
					scheme.itemId,
					false,
					true);
				}
			}
			catch (Exception e){
				e.printStackTrace();
				validItem = false;
			}
		}
		else{
			// Any other item type, or a channel that is disallowed or not in the account, is
			// reported as a failure without launching anything.
			validItem = false;
		}
		return validItem;
	}

	/**
	 * Check if it is a special url scheme that requires 
	 * handling by the bridge of it. 
	 * 
	 * @param url - the scheme we got.
	 */
	@Override
	public boolean isSpecialUrlScheme(String url) {
		// The default policy treats no url as special, so handleSpecialScheme is never reached
		// through it.
		return false;
	}
	
	/**
	 * Handle special url scheme.
	 * 
	 * @param context
	 * @param urlScheme - the scheme we got.
	 */
	@Override
	public void handleSpecialScheme(Context context, String urlScheme) {
	}
	
	/**
	 * Create custom registration to push tag.
	 * By default would use server feed registration
	 * @param tag
	 * @param toFollow - if follow or unfollow
	 */
	@Override
	public void registerToPushTag(String tag, boolean toFollow) {
		// Runs asynchronously; this method returns before the follow or unfollow has finished.
		new FeedFollowTask(tag, !toFollow, new PushTagListener(
						this)).start();
	}



    /**
     * Async listener that opens a feed screen once a task finishes, and falls back to the primary
     * inbox if the task fails.
     */
    public static final class FeedLauncher implements AsyncTaskListener{
        private Context context;
        private String title;
        private String feedId;
        private String tab;
        private String[] feedIds;

        public FeedLauncher(final Context context, final String title,
                            final String feedId, final String tab){
            this.context = context;
            this.title = title;
            this.feedId = feedId;
            this.tab = tab;
            // Single-element array holding feedId, which may be null; it is passed as-is to the
            // inbox screens.
            this.feedIds = new String[]{feedId};
        }

        /*
        * Just launch the feeds screen, both for big and small devices.
        * */
        private void launchFeedScreen() {
            // May be null for an unknown or empty id; each branch below checks this before using
            // the feed.
            APFeed feed = FeedUtil.getFeedById(feedId);
            // If tab is supplied - launch the events screen for this feed.
            if(!StringUtil.isEmpty(tab))
            {
                // With a tab but no matching feed, nothing is launched at all.
                if(feed != null){
                    if(OSUtil.isXLargeScreen(context)
                            || OSUtil.isLargeScreen(context)){
                        // On large screens the tab is passed as null here, unlike the final inbox
                        // launch below.
                        PrimaryInboxActivity.launchPrimaryInboxActivityForResult(
                                context,
                                title,
                                feedIds,
                                null,
                                PrimaryInboxActivity.class);
                    }
                    else{
                        EventsInboxActivity.launchActivityForResult(
                                context,
                                feed,
                                EventsInboxActivity.class);
                    }
                }
            }
            // Launch the given feed screen - if feed is supplied.
            else if(!StringUtil.isEmpty(feedId)
                    && feed != null)
            {
                // Casts context to Activity, so a non-Activity context throws here.
                FeedDetailedActivity.launchFeedActivityForResult(
                        (Activity)context,
                        feed,
                        FeedDetailedActivity.class);
            }
            // Launch the Select Feed screen in case no feed is already selected.
            else if(StringUtil.isEmpty(FeedPersistentUtil.getSelectedFeedId())){
                // Reached when the feed id is empty or not found and no feed was selected earlier.
                SelectFeedActivity.launchSelectFeedActivityForResult(
                        context,
                        title,
                        SelectFeedActivity.class,
                        tab,
                        feedId);
            }
            // Launch the Timeline inbox.
            else
            {
                PrimaryInboxActivity.launchPrimaryInboxActivityForResult(
                        context,
                        title,
                        feedIds,
                        tab,
                        PrimaryInboxActivity.class);
            }
        }

        @Override
        public final void handleException(Exception arg0) {
            // On failure it goes straight to the inbox, without checking the feed or the selected
            // feed.
            PrimaryInboxActivity.launchPrimaryInboxActivityForResult(
                    context,
                    title,
                    feedIds,
                    tab,
                    PrimaryInboxActivity.class);
        }

        @Override
        public final void onTaskComplete(Object arg0) {
            launchFeedScreen();
        }

        @Override
        public final void onTaskStart() {
        }
    }
	
	/**
	 * Launch cross mates feed.
	 * By default would launch the regular cross mates.
	 * 
	 * @param context
	 * @param shareTitle
	 * @param feedId
	 * @param tabName
	 */
	@Override
	public void launchCrossMates(final Context context,final String shareTitle,
			final String feedId,final String tabName) {
        // We are loading the server's timelines
        final TimelinesLoader APTimelineDataLoader =
                            new TimelinesLoader(AppData
                            .getProperty("crossDomainAccountsId"),
                            new TimelinesListener(this ,
                            context, tabName, feedId));
        // Asynchronous; the screen opens later from the listener, not on return.
        APTimelineDataLoader.load();
	}
	
	/**
	 * Try to launch the feed with the supplied feed id.
	 * 
	 * @param context
	 * @param feedId - the id of the feed we got
	 */	
	@Override
	public void launchFeed(final Context context, final String feedId) {
		// First we check if any episodes are available.
		// In case they are not available - we are trying to sync them
		// And then launch.
		if (EpisodeUtil.isEpisodeListEmpty(feedId))
        {
			// Syncs first, and the listener launches once the sync is done.
			FeedSyncButtonController.getInstance().checkStatus(new FeedStatusListener(this,feedId,context));
		}
        else if (EpisodeUtil.getCurrentEpisode(feedId) != null){
			// Episode is available - just launch the feed.
			CombinedFeedActivity.launchCombinedFeedActivity(
					context, feedId, EpisodeUtil.getCurrentEpisode(feedId));

		}
		
	}
	
	/**
	 * Default allows channels; launchPlayer asks this before playing any channel.
	 */
	@Override
	public boolean shouldPlayChannel() {
		return true;
	}



}
