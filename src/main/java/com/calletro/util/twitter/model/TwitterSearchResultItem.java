package com.calletro.util.twitter.model;

import java.util.Date;

import twitter4j.MediaEntity;
import twitter4j.Status;
import twitter4j.URLEntity;

/**
 * Flattens a twitter4j Status into string fields for display; numeric ids and the retweet count
 * are kept as decimal strings.
 */
public class TwitterSearchResultItem {
	
	protected String				tweetId;
	protected String				userId;
	protected String				text;
	protected String				user_name;
	protected String				profile_image_url;
	protected String				retweetCounter;
	protected MediaEntity[]			mediaEntities; 
	protected URLEntity[]			urlEntities; 
	protected Date					created_at;
	
	public TwitterSearchResultItem(Status	 status){
		
		// A null status leaves every field null, so callers must handle null from every getter.
		if(status!=null){
			
			tweetId = String.valueOf(status.getId());
			created_at = status.getCreatedAt();
			// Assumes the status carries a user; a status without one fails here, after tweetId
			// and created_at are already set.
			userId = Long.toString(status.getUser().getId());
			user_name = status.getUser().getName();
			profile_image_url = status.getUser().getBiggerProfileImageURL();
			text = status.getText();
			mediaEntities = status.getMediaEntities();
			urlEntities = status.getURLEntities();
			// Stored as text, e.g. a count of 12 becomes "12", so it can be shown without further
			// conversion.
			retweetCounter = Integer.toString(status.getRetweetCount());
			
		}
	}

	/**
	 * @return the date
	 */
	public Date getCreated_at() {
		return created_at;
	}

	/**
	 * @return the mediaEntities
	 */
	public MediaEntity[] getMediaEntities() {
		return mediaEntities;
	}

	/**
	 * @return the profile_image_url
	 */
	public String getProfile_image_url() {
		return profile_image_url;
	}

	/**
	 * @return the retweetCounter
	 */
	public String getRetweetCounter() {
		return retweetCounter;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @return the tweetId
	 */
	public String getTweetId() {
		return tweetId;
	}

	/**
	 * @return the urlEntities
	 */
	public URLEntity[] getUrlEntities() {
		return urlEntities;
	}
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @return the user_name
	 */
	public String getUser_name() {
		return user_name;
	}
	
	
	/**
	 * @param created_at the created_at to set
	 */
	public void setCreated_at(Date created_at) {
		this.created_at = created_at;
	}
	
	/**
	 * @param mediaEntities the mediaEntities to set
	 */
	public void setMediaEntities(MediaEntity[] mediaEntities) {
		this.mediaEntities = mediaEntities;
	}

	/**
	 * @param profile_image_url the profile_image_url to set
	 */
	public void setProfile_image_url(String profile_image_url) {
		this.profile_image_url = profile_image_url;
	}
	
	/**
	 * @param retweetCounter the retweetCounter to set
	 */
	public void setRetweetCounter(String retweetCounter) {
		this.retweetCounter = retweetCounter;
	}
	
	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * @param tweetId the tweetId to set
	 */
	public void setTweetId(String tweetId) {
		this.tweetId = tweetId;
	}

	/**
	 * @param urlEntities the urlEntities to set
	 */
	public void setUrlEntities(URLEntity[] urlEntities) {
		this.urlEntities = urlEntities;
	}
	
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	/**
	 * @param user_name the user_name to set
	 */
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
