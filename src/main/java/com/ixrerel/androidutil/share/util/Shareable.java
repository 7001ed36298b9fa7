/*
 * Supplies one item's content for Twitter, Facebook and e-mail; SharerImpl reads the part that
 * matches the user's choice.
 */
package com.ixrerel.androidutil.share.util;

import com.ixrerel.androidutil.share.dao.TwitterTask;
import com.ixrerel.androidutil.share.dto.EmailDto;
import com.ixrerel.androidutil.share.dto.FacebookPostDto;

public interface Shareable {
	public TwitterTask.Tweetable getTweetable();
	public FacebookPostDto getFacebookData();
	public EmailDto getEmailData();
}
