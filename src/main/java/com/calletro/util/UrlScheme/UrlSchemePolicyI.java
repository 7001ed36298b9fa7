package com.calletro.util.UrlScheme;

import android.content.Context;

import com.calletro.util.UrlSchemeUtil.UrlScheme;

/**
 * This interface holds all the interface of
 * handling Url Schemes for screen launching.
 *
 */
public interface UrlSchemePolicyI {
	
	/**
	 *  Try to launch the selected category from 
	 *  the supplied {@link UrlScheme}
	 * 
	 * @param context
	 * @param scheme - the url scheme we got
	 * @return the result for success of operation.
	 */
	public boolean launchCategory(final Context context,final UrlScheme scheme);
	
	/**
	 *  Try to launch the selected Prize category from 
	 *  the supplied Prize Id
	 * 
	 * @param context
	 * @param prizeID - the id of the prize.
	 */
	public void launchPrizeCategory(final Context context,final String prizeID);
	
	/**
	 *  Try to launch the player from the supplied {@link UrlScheme}.
	 * 
	 * @param context
	 * @param scheme - the url scheme we got
	 * @param fromActivityResult - if we got here from activity or not.
	 * @return the result for success of operation.
	 */
	public boolean launchPlayer(final Context context,final UrlScheme scheme,
			final boolean fromActivityResult);
	
	/**
	 * Check if it is a special url scheme that requires 
	 * handling by the bridge of it. 
	 * 
	 * @param url - the scheme we got.
	 */
	public boolean isSpecialUrlScheme(String url);
	
	/**
	 * Handle special url scheme.
	 * 
	 * @param context
	 * @param urlScheme - the scheme we got.
	 */
	public void handleSpecialScheme(Context context, String urlScheme);

	/**
	 * Create custom registration to push tag.
	 * @param tag
	 * @param toFollow - if follow or unfollow
	 */
	public void registerToPushTag(final String tag, boolean toFollow);

	/**
	 * Launch cross mates feed.
	 * 
	 * @param context
	 * @param shareTitle
	 * @param feedId
	 * @param tabName
	 */
	public void launchCrossMates(final Context context,final String shareTitle,
			final String feedId,final String tabName);
	
	/**
	 * Try to launch the feed with the supplied feed id.
	 * 
	 * @param context
	 * @param feedId - the id of the feed we got
	 */	
	public void launchFeed(final Context context, final String feedId);

	/**
	 * Return value is if we are allowed to play channels or not.
	 */
	public boolean shouldPlayChannel();
}
