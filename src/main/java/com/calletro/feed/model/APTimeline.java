/*
 * Data model for one timeline: a live flag, a map from zone keys to integers, feed replacement
 * settings and a type of crossmates or feed. It is annotated so that ProGuard keeps the class.
 */
package com.calletro.feed.model;

import com.calletro.model.APModel;

import java.util.HashMap;

import proguard.annotation.Keep;

@Keep
public class APTimeline extends APModel {

	protected boolean live;
	protected HashMap<String, Integer> zones;
	protected FeedReplacementSettings feed_replacement_settings;
	protected TimelineType type;
	
	public enum TimelineType { crossmates, feed };

	
	/**
	 * Assigns the type field; it is the only method in the class that writes it.
	 */
	public void TimelineType(TimelineType type) {
		this.type = type;
	}
	
	
	public FeedReplacementSettings getFeed_replacement_settings() {
		return feed_replacement_settings;
	}


	public TimelineType getType() {
		return type;
	}


	public HashMap<String, Integer> getZones() {
		return zones;
	}


	public boolean isLive() {
		return live;
	}


	public void setFeed_replacement_settings(
			FeedReplacementSettings feed_replacement_settings) {
		this.feed_replacement_settings = feed_replacement_settings;
	}
	

	public void setLive(boolean live) {
		this.live = live;
	}
	

	public void setZones(HashMap<String, Integer> zones) {
		this.zones = zones;
	}
	
}
