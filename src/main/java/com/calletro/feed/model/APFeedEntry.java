/*
 * Data model for one feed entry of several kinds, with its text, media, answers, promotion link
 * and read and user-generated flags. getFeedEntryFromDBEntry rebuilds an entry from a database
 * Cursor row. It reads plain columns directly and decodes the JSON columns for the image, answers,
 * user answer and promotion link. isCrossmatesSupportsType checks whether a type string belongs to
 * the narrower set in CrossmatesSupportsEntryType.
 */
package com.calletro.feed.model;

import android.database.Cursor;

import com.calletro.model.APLink;
import com.calletro.model.APModel;
import com.calletro.util.SerializationUtil;
import com.calletro.util.StringUtil;
import com.google.gson.Gson;

import java.util.List;

import unnamed.AnswersTypeToken;

public class APFeedEntry extends APModel {
    
    public static final String LANDSCAPE = "landscape";
    
	/**
	 * Same names as EntryType minus link and questionnaire; isCrossmatesSupportsType matches raw
	 * strings against these names.
	 */
	public enum CrossmatesSupportsEntryType {
    	message,
    	question, 
    	image,
    	video
    };
    
	/**
	 * The constant names double as the type strings stored in the type column and parsed by
	 * setType(String).
	 */
	public enum EntryType {
		message,
		question, 
		image,
		video,
		link,
		questionnaire
	}
	
	/**
	 * The cursor must already point at a row that has every column named here. getColumnIndex
	 * returns -1 for a missing column, and reading index -1 throws.
	 */
	public static APFeedEntry getFeedEntryFromDBEntry(Cursor cursor) {
		APFeedEntry entry = new APFeedEntry();
		entry.setId(cursor.getString(cursor.getColumnIndex("_id")));
		entry.setText(cursor.getString(cursor.getColumnIndex("text")));
		// Uses the String overload, so an unrecognised type string leaves type null on this new
		// entry.
		entry.setType(cursor.getString(cursor.getColumnIndex("type")));
		entry.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
		entry.setFeed_id(cursor.getString(cursor.getColumnIndex("feed_id")));

		String jsonString = cursor.getString(cursor.getColumnIndex("entry_image"));
		
		// Values that StringUtil.isEmpty accepts become null instead of being parsed as JSON.
		entry.setImage(StringUtil.isEmpty(jsonString) ? null : 
	    	   (EntryImage)SerializationUtil.fromJson(jsonString, EntryImage.class));
		
		entry.setVideo(cursor.getString(cursor.getColumnIndex("video_url")));
		entry.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
		
		String answersAsString = cursor.getString(cursor.getColumnIndex("answers"));
		
	    // Gson needs the generic type from the TypeToken to build a List of AnswerEntry rather
	    // than a list of raw maps.
	    List<AnswerEntry> answers = StringUtil.isEmpty(answersAsString) ? 
                null : new Gson().fromJson(answersAsString, new AnswersTypeToken().getType());
	
        // answersAsString is reused to hold each later JSON column in turn.
        answersAsString = cursor.getString(cursor.getColumnIndex("user_answer"));
        AnswerEntry answer = StringUtil.isEmpty(answersAsString) ? null : (AnswerEntry)SerializationUtil.fromJson(answersAsString, AnswerEntry.class);
        
        // Only a decoded answer is stored, so userAnswer otherwise keeps its default of null.
        if (answer != null) {
            entry.setUserAnswer(answer);
        }

        entry.setAnswers(answers);
        
        answersAsString = cursor.getString(cursor.getColumnIndex("promotion_link"));
        PromotionLink pLink = StringUtil.isEmpty(answersAsString) ? 
                null : (PromotionLink)SerializationUtil.fromJson(answersAsString,PromotionLink.class);
            
        entry.setPromotion_link(pLink);
        // Boolean.parseBoolean returns true only for "true" in any case, so null or text such as
        // "1" yields false.
        entry.setUserGenerated(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("user_generated"))));
        entry.setRead(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("is_read"))));
        entry.setImage_orientation(cursor.getString(cursor.getColumnIndex("image_orientation")));
        
		return entry;
	}
	
	/**
	 * Checks every constant without stopping early. The match is case-sensitive: "Image" returns
	 * false, and so does null.
	 */
	public static boolean isCrossmatesSupportsType(String type) {
		boolean result = false;
		for (CrossmatesSupportsEntryType t : APFeedEntry.CrossmatesSupportsEntryType.values()) {
			if (t.name().equals(type)) {
				result = true;
			}
		}

		return result;
	}
	
	protected String character_id;
	protected String feed_id;
	protected EntryImage image;
	protected String image_orientation;
	protected APLink link;
	protected List<String> feed_ids;
	protected PromotionLink promotion_link;
    protected String question;
	protected AnswerEntry userAnswer;
	protected List<AnswerEntry> answers;
	protected long timestamp;
    protected EntryType type;
    protected String text;
    protected String video;
    protected boolean isUserGenerated = false;
    protected boolean isRead = false;
    
	public List<AnswerEntry> getAnswers() {
		return answers;
	}
	
	public String getCharacter_id() {
		return character_id;
	}
	
    public String getFeed_id() {
	    // Falls back to character_id when feed_id is null, so an entry carrying only a character
	    // id still reports a feed.
	    return feed_id == null ? character_id : feed_id;
	}
	
    public List<String> getFeed_ids() {
	    return feed_ids;
	}

	public EntryImage getImage() {
		return image;
	}

	public String getImage_orientation() {
		return image_orientation;
	}
	
	public APLink getLink() {
		return link;
	}

	public PromotionLink getPromotion_link() {
		return promotion_link;
	}

	public String getQuestion() {
		return question;
	}

	public String getText() {
		return text;
	}
	
	public long getTimestamp() {
		return timestamp;
	}

    public EntryType getType() {
        return type;
    }
	
	public AnswerEntry getUserAnswer() {
		return userAnswer;
	}
	
	public String getVideo() {
		return video;
	}
	
	public boolean isRead() {
	    return isRead;
	}
	
	public boolean isUserGenerated() {
	    return isUserGenerated;
	}

	public void setAnswers(List<AnswerEntry> answers) {
		this.answers = answers;
	}

	public void setCharacter_id(String character_id) {
		this.character_id = character_id;
	}
	
	public void setFeed_id(String feed_id) {
	    this.feed_id = feed_id;
	}
	
	public void setFeed_ids(List<String> feed_ids) {
        this.feed_ids = feed_ids;
    }

	public void setImage(EntryImage image) {
		this.image = image;
	}
	
	public void setImage_orientation(String image_orientation) {
		this.image_orientation = image_orientation;
	}
	
	public void setLink(APLink link) {
		this.link = link;
	}

	public void setPromotion_link(PromotionLink promotion_link) {
		this.promotion_link = promotion_link;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	/**
	 * Returns the value just assigned.
	 */
	public boolean setRead(boolean isRead) {
	    return this.isRead = isRead;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
    public void setType(EntryType type) {
        this.type = type;
    }
	
	/**
	 * Compares the string with each constant's name. A null or unmatched string leaves the
	 * previous type unchanged rather than clearing it.
	 */
	public void setType(String type) {
	    
	    if(EntryType.image.toString().equals(type)) {
	        this.type = EntryType.image;
	    } else if(EntryType.video.toString().equals(type)) {
            this.type = EntryType.video;
        } else if(EntryType.question.toString().equals(type)) {
            this.type = EntryType.question;
        } else if(EntryType.message.toString().equals(type)) {
	        this.type = EntryType.message;
	    } else if (EntryType.link.toString().equals(type)) {
	    	this.type = EntryType.link;
	    } else if (EntryType.questionnaire.toString().equals(type)) {
	    	this.type = EntryType.questionnaire;
	    }
	}
	
	public void setUserAnswer(AnswerEntry userAnswer) {
		this.userAnswer = userAnswer;
	}

	public void setUserGenerated(boolean isUserGenerated) {
	    this.isUserGenerated = isUserGenerated;
	}
	
	public void setVideo(String video) {
		this.video = video;
	}
	
}
