/*
 * A mutable holder for a feed's metadata: timeline and page ids, an event window kept as strings,
 * welcome and end texts, hashtags, an episode id and a promotion link. The constructor fills six
 * fields. Welcome image, welcome message, hashtags, end message and episode id stay null until
 * their setters run. Each getter returns the stored reference as it is, so a list passed to
 * setHashtags is the same instance that getHashtags later returns.
 */
package com.calletro.feed.model;

import java.util.ArrayList;

public class FeedMetaData {
    protected String name;
    protected String timelineId;
    protected String facebookPageId;
    /**
     * The start and end times are stored as the strings given; nothing here parses or orders them.
     */
    protected String eventsStartTime;
    protected String eventsEndTime;
    protected String welcomeImage;
    protected String welcomeMessage;
    protected PromotionLink link;
    protected ArrayList<String> hashtags;
    protected String endMessage;
    protected String episodeId;

    /**
     * The argument order puts timelineId before name, unlike the field order, so two swapped
     * strings still compile.
     */
    public FeedMetaData(String timelineId, String name, String facebookPageId, String eventsStartTime, String eventsEndTime, PromotionLink link) {
        this.name = name;
        this.timelineId = timelineId;
        this.facebookPageId = facebookPageId;
        this.eventsStartTime = eventsStartTime;
        this.eventsEndTime = eventsEndTime;
        this.link = link;
    }

    public String getEndMessage() {
        return endMessage;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public String getEventsEndTime() {
        return eventsEndTime;
    }

    public String getEventsStartTime() {
        return eventsStartTime;
    }

    /**
     * The link field is exposed under the ExternalLink name, here and in setExternalLink.
     */
    public PromotionLink getExternalLink() {
        return link;
    }

    public String getFacebookPageId() {
        return facebookPageId;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this object; it is null until
     * setHashtags runs.
     */
    public ArrayList<String> getHashtags() {
        return hashtags;
    }

    public String getName() {
        return name;
    }

    public String getTimelineId() {
        return timelineId;
    }

    public String getWelcomeImage() {
        return welcomeImage;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setEndMessage(String endMessage) {
        this.endMessage = endMessage;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public void setEventsEndTime(String eventsEndTime) {
        this.eventsEndTime = eventsEndTime;
    }

    public void setEventsStartTime(String eventsStartTime) {
        this.eventsStartTime = eventsStartTime;
    }

    public void setExternalLink(PromotionLink link) {
        this.link = link;
    }

    public void setFacebookPageId(String facebookPageId) {
        this.facebookPageId = facebookPageId;
    }

    public void setHashtags(ArrayList<String> hashtags) {
        this.hashtags = hashtags;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimelineId(String timelineId) {
        this.timelineId = timelineId;
    }

    public void setWelcomeImage(String welcomeImage) {
        this.welcomeImage = welcomeImage;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

}
