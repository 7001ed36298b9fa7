/*
 * Data model for one episode: start and end times, welcome and ending texts, a Facebook page,
 * Twitter hashtags, an external promotion link and an image, each with a getter and setter. Times
 * are held in seconds, and millisecond getters allow comparison with System.currentTimeMillis, as
 * FeedSyncButtonController does.
 */
package com.calletro.feed.model;

import com.calletro.model.APModel;

import java.util.List;

public class APEpisode extends APModel {

	
	/**
	 * Seconds, matching the factor of 1000 used by getStartsInMilli and getEndsInMilli.
	 */
	protected long starts;
	protected long ends;
	
	protected String welcome_text;
	protected String end_text;

	protected String facebook_page;
	protected List<String> twitter_hashtags;
	
	protected PromotionLink external_link;
	protected EntryImage image;
	
	
	public String getEnd_text() {
		return end_text;
	}
	
	public long getEnds() {
		return ends;
	}
	
	/**
	 * The multiplication is done in long arithmetic; e.g. ends of 90 gives 90000.
	 */
	public long getEndsInMilli() {
		return (1000 * ends);
	}
	
	public PromotionLink getExternal_link() {
		return external_link;
	}
	
	public String getFacebook_page() {
		return facebook_page;
	}
	
	/**
	 * Exposes the twitter_hashtags field under a shorter accessor name.
	 */
	public List<String> getHashtags() {
		return twitter_hashtags;
	}
	
	public EntryImage getImage() {
		return image;
	}

	public long getStarts() {
		return starts;
	}
	
	public long getStartsInMilli() {
		return (1000 * starts);
	}
	
	public String getWelcome_text() {
		return welcome_text;
	}
	
	public void setEnd_text(String end_text) {
		this.end_text = end_text;
	}
	
	public void setEnds(long ends) {
		this.ends = ends;
	}

	public void setExternal_link(PromotionLink external_link) {
		this.external_link = external_link;
	}
	
	public void setFacebook_page(String facebook_page) {
		this.facebook_page = facebook_page;
	}

	public void setHashtags(List<String> twitter_hashtags) {
		this.twitter_hashtags = twitter_hashtags;
	}
	
	public void setImage(EntryImage image) {
		this.image = image;
	}
	
	public void setStarts(long starts) {
		this.starts = starts;
	}

	public void setWelcome_text(String welcome_text) {
		this.welcome_text = welcome_text;
	}
	
}
