/*
 * Entry points for sharing an item; in SharerImpl, share opens the network chooser and clear
 * detaches the activity.
 */
package com.ixrerel.androidutil.share.util;

import com.ixrerel.androidutil.share.dao.TwitterTask;
import com.ixrerel.androidutil.share.dto.EmailDto;
import com.ixrerel.androidutil.share.dto.FacebookPostDto;

public interface Sharer {
	public void share(Shareable shareable);
	public void tweet(TwitterTask.Tweetable tweetable);
	public void postOnFacebook(FacebookPostDto facebook);
	public void email(EmailDto email);
	public void clear();
}
