/*
 * Data model for one feed: first and last name, an image, a deprecated avatar map keyed by screen
 * size, public and narrator flags, a tag and welcome text. It also holds a locally set timestamp
 * for the last received message. CrossmatesFeedsLoader filters feeds on the public and narrator
 * flags.
 */
package com.calletro.feed.model;

import com.calletro.model.APModel;

import java.util.Map;

public class APFeed extends APModel {

	
	protected Map<String, String> avatar;
	protected String first_name;
	protected String last_name;
	protected EntryImage image;
	protected boolean is_public;
	protected String welcome_text;
	protected boolean narrator;
	protected String tag;


    /**
     * Defaults to 0 until setLastMessageRecievedTimeStamp is called.
     */
    protected long lastMessageRecievedTimeStamp = 0;

    
	@Deprecated
	public Map<String, String> getAvatar() {
		return avatar;
	}

	public String getFirst_name() {
		return first_name;
	}

	public EntryImage getImage() {
		return image;
	}
	
	@Deprecated
	public String getImageUrl(String screenSize) {
		// Throws a NullPointerException when no avatar map is set, and returns null for a screen
		// size key that is not in the map.
		return avatar.get(screenSize);
	}
	
	public long getLastMessageRecievedTimeStamp() {
		return lastMessageRecievedTimeStamp;
	}

	public String getLast_name() {
		return last_name;
	}

	/**
	 * Falls back to first and last name when no name is set
	 */
	@Override
	public String getName() {
		// String concatenation prints a missing part as null; e.g. first name A with no last name
		// gives "A null".
		return (name == null ? getFirst_name() + " " + getLast_name() : name);		
	}

	public String getTag() {
		return tag;
	}

	public String getWelcome_text() {
		return welcome_text;
	}

    public boolean isNarrator() {
    	return narrator;
    }
	
	public boolean isPublic() {
		return is_public;
	}

	@Deprecated
	public void setAvatar(Map<String, String> avatar) {
		this.avatar = avatar;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public void setImage(EntryImage image) {
		this.image = image;
	}

	public void setLastMessageRecievedTimeStamp(long lastMessageRecievedTimeStamp) {
		this.lastMessageRecievedTimeStamp = lastMessageRecievedTimeStamp;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}
	
	public void setNarrator(boolean narrator) {
		this.narrator = narrator;
	}

	public void setPublic(boolean is_public) {
		this.is_public = is_public;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public void setWelcome_text(String welcome_text) {
		this.welcome_text = welcome_text;
	}
	
}
