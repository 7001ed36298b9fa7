/*
 * Stores per-user feed state in PreferenceUtil preferences. That covers the selected feed,
 * narrator fields, registration times, unread and selection counters, update, activity-event and
 * replacement times, and two Gson-encoded lists of APFeed: "x friends" and registered narrators.
 * Per-feed values use a key prefix joined directly to the feed id. The list methods read the whole
 * stored JSON, change it in memory and write the whole list back, and nothing is cached between
 * calls. followFeed and unfollowFeed each start a FeedFollowTask, with false and true
 * respectively, and it reports to the given listener.
 */
package com.calletro.feed.util;

import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.model.APFeed;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import proguard.annotation.Keep;

import unnamed.FeedFollowTask;
import unnamed.RegisteredNarratorsTypeToken;
import unnamed.XFriendsTypeToken;

@Keep
public class FeedPersistentUtil {

	private static final String selectedFeedIdKey = "feedIdKey";
	private static final String selectedFeedTagKey = "feedTagKey";
	private static final String selectedFeedNameKey = "feedNameKey";
	/**
	 * Per-feed prefixes take the id with no separator: registered_time_ plus "42" gives the key
	 * registered_time_42.
	 */
	private static final String registeredTimeKeyPrefix = "registered_time_";
	private static final String firstRegisteredTimeKeyPrefix = "first_registered_time_";
	private static final String welcomeMsgReadKeyPrefix = "welcome_msg_read_";

	private static final String xFriendsKey = "xFriends";

	/**
	 * Also used as a prefix, joined directly to the feed id.
	 */
	private static final String feedLastUpdatedTimeKey = "feedLastUpdatedTime";
	private static final String unreadFeedsKeyPrefix = "unreadFeeds";

	private static final String mauTimeKey = "mau_time";
	private static final String numberOfFeedSelectionsKeyPrefix = "numberOfFeedSelections";

	private static final String lastTimeFeedReplacedKeyPrefix = "lastTimeFeedReplaced";

	/**
	 * Appends without checking for duplicates, so a feed added twice is stored twice.
	 * removeFeedFromXFriends then removes only one copy per call.
	 */
	public static void addFeedToXFriends(APFeed feed) {
		ArrayList<APFeed> xFriends = getXFriendsList();
		if(xFriends == null) {
			xFriends = new ArrayList<APFeed>();
		}
		xFriends.add(feed);
		Gson gson = new Gson();
		String feedUserJSONString = gson.toJson(xFriends);
		PreferenceUtil.getInstance().setStringPref(xFriendsKey, feedUserJSONString);
	}

	/**
	 * Returns true without reading any preference.
	 */
	public static boolean canPickFeed() {
		return true;
	}

	public static boolean didUsedCrossmates() {
		return PreferenceUtil.getInstance().getBooleanPref("did_use_feature", false);
	}

	public static void followFeed(String feedId, AsyncTaskListener<Boolean> listener) {
		FeedFollowTask task = new FeedFollowTask(feedId, false, listener);
		task.execute();
	}

	public static int getCurrentNumberOfFeedSelections(String feedId) {
		// Returns 0 for a feed that was never counted.
		int pref = PreferenceUtil.getInstance().getIntPref(numberOfFeedSelectionsKeyPrefix + feedId, 0);
		return pref;
	}

	public static String getFeedFirstRegisterdTime(String feedId) {
		return PreferenceUtil.getInstance().getStringPref(firstRegisteredTimeKeyPrefix + feedId, null);
	}

	public static String getFeedRegisterdTime(String feedId) {
		return PreferenceUtil.getInstance().getStringPref(registeredTimeKeyPrefix + feedId, null);
	}

	public static long getLastMAUTime() {
		return PreferenceUtil.getInstance().getLongPref(mauTimeKey, 0L);
	}

	public static long getLastTimeFeedReplaced(String feedId) {
		// The default is computed on every call, even when a value is stored. It needs a timeline
		// for the id and a settings time that parses as a long; otherwise it throws.
		long pref = PreferenceUtil.getInstance().getLongPref(lastTimeFeedReplacedKeyPrefix + feedId, Long.parseLong(FeedUtil.getTimeline(feedId).getFeed_replacement_settings().getTime()));
		return pref;
	}

	public static long getLastUpdateTime(String feedId) {
		// Returns 0 when the value was never set; stored values are milliseconds.
		return PreferenceUtil.getInstance().getLongPref(feedLastUpdatedTimeKey + feedId, 0L);
	}

	/**
	 * Kept apart from publicIdKey, where setRegisterdNarrotorsData writes the JSON list.
	 */
	public static String getNarratorId() {
		String pref = PreferenceUtil.getInstance().getStringPref("publicNarratorIdKey", null);
		return pref;
	}

	public static String getNarratorTag() {
		return PreferenceUtil.getInstance().getStringPref("publicTagKey", null);
	}

	public static String getNarratorWelcomeText() {
		return PreferenceUtil.getInstance().getStringPref("publicWelcomeKey", null);
	}

	/**
	 * Reads the JSON list from publicIdKey; a JSON null gives a null list.
	 */
	public static ArrayList<APFeed> getRegisteredNarrotors() {
		// The result is an empty list, not null, when nothing is stored.
		ArrayList<APFeed> narrators = new ArrayList<APFeed>();
		Gson gson = new Gson();
		Type typeUsers = new RegisteredNarratorsTypeToken().getType();
		String narratorJSONString = PreferenceUtil.getInstance().getStringPref("publicIdKey", null);
		if(narratorJSONString != null) {
			narrators = gson.fromJson(narratorJSONString, typeUsers);
		}
		return narrators;
	}

	public static String getSelectedFeedId() {
		String selectedFeedId = PreferenceUtil.getInstance().getStringPref(selectedFeedIdKey, null);
		return selectedFeedId;
	}

	public static String getSelectedFeedName() {
		return PreferenceUtil.getInstance().getStringPref(selectedFeedNameKey, null);
	}

	public static String getSelectedFeedTag() {
		String pref = PreferenceUtil.getInstance().getStringPref(selectedFeedTagKey, null);
		return pref;
	}

	public static int getUnreadFeedsNumber(String selectedFeedId) {
		int pref = PreferenceUtil.getInstance().getIntPref(unreadFeedsKeyPrefix + selectedFeedId, 0);
		return pref;
	}

	public static ArrayList<APFeed> getXFriendsList() {
		Gson gson = new Gson();
		Type typeUsers = new XFriendsTypeToken().getType();
		// Unlike getRegisteredNarrotors, this returns null when nothing is stored, so callers
		// check for null.
		ArrayList<APFeed> xFriends = null;
		String xFriendsJSONString = PreferenceUtil.getInstance().getStringPref(xFriendsKey, null);
		if (xFriendsJSONString != null) {
			xFriends = gson.fromJson(xFriendsJSONString, typeUsers);
		}
		return xFriends;
	}

	public static void incrementNumberOfFeedSelections(String feedId) {
		// Reads and then writes: a stored 2 becomes 3, and an absent count becomes 1.
		PreferenceUtil.getInstance().setIntPref(numberOfFeedSelectionsKeyPrefix + feedId, getCurrentNumberOfFeedSelections(feedId) + 1);
	}

	public static void incrementUnreadNumber(String feedGuid, int increment) {
		// Adds any int, so a negative increment lowers the count. For example, 5 with an increment
		// of 3 becomes 8.
		PreferenceUtil.getInstance().setIntPref(unreadFeedsKeyPrefix + feedGuid, getUnreadFeedsNumber(feedGuid) + increment);
	}

	public static boolean isFeedFeatureActive() {
		return PreferenceUtil.getInstance().getBooleanPref("isFeedFeatureActive", false);
	}

	@Deprecated
	public static boolean isNarratorRegistered(String feedId) {
		// The feedId is not used; the method reads one global flag shared by all feeds.
		boolean pref = PreferenceUtil.getInstance().getBooleanPref("publicRegisteredKey", false);
		return pref;
	}

	public static boolean isNarratorRegisteredInList(String selectedFeedId) {
		boolean result = false;
		ArrayList<APFeed> registeredNarrators = getRegisteredNarrotors();
		if((registeredNarrators != null) && (!registeredNarrators.isEmpty())) {
			for(APFeed feedWithID : registeredNarrators) {
				// Matches on id, so a different APFeed object with the same id counts as
				// registered.
				if(feedWithID.getId().equals(selectedFeedId)) {
					return true;
				}
			}
		}
		return result;
	}

	public static boolean isWelcomeMsgRead(String feedId) {
		return PreferenceUtil.getInstance().getBooleanPref(welcomeMsgReadKeyPrefix + feedId, false);
	}

	public static boolean isXFriends(APFeed feed) {
		boolean result = false;
		ArrayList<APFeed> xFriends = getXFriendsList();
		if(xFriends == null) {
			return false;
		}
		for(APFeed singleFeed : xFriends) {
			// Only the first match by id is needed; object identity does not matter.
			if(singleFeed.getId().equals(feed.getId())) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Does nothing when no list is stored. The feed is matched by id and removed from the stored
	 * list.
	 */
	public static void removeFeedFromXFriends(APFeed feed) {
		ArrayList<APFeed> xFriends = getXFriendsList();
		if(xFriends == null) {
			return;
		}
		// Removes only the first entry with a matching id. The break stops the loop right after
		// the list shrinks.
		for(int i = 0; i < xFriends.size(); i++) {
			APFeed feedUser = xFriends.get(i);
			if(feedUser.getId().equals(feed.getId())) {
				xFriends.remove(i);
				break;
			}
		}

		// The list is written back even when no entry matched.
		Gson gson = new Gson();
		String feedUserJSONString = gson.toJson(xFriends);
		PreferenceUtil.getInstance().setStringPref(xFriendsKey, feedUserJSONString);
	}

	public static void setFeedFirstRegisterdTime(String feedId, String time) {
		PreferenceUtil.getInstance().setStringPref(firstRegisteredTimeKeyPrefix + feedId, time);
	}

	public static void setFeedRegisterdTime(String feedId, String time) {
		PreferenceUtil.getInstance().setStringPref(registeredTimeKeyPrefix + feedId, time);
	}

	public static void setIsFeedFeatureActive(boolean isFeatureActive) {
		PreferenceUtil.getInstance().setBooleanPref("isFeedFeatureActive", isFeatureActive);
	}

	public static void setLastUpdateTime(String feedId) {
		// Stores the current time in milliseconds.
		setLastUpdateTime(feedId, System.currentTimeMillis());
	}

	public static void setLastUpdateTime(String feedId, long lastTime) {
		PreferenceUtil.getInstance().setLongPref(feedLastUpdatedTimeKey + feedId, lastTime);
	}

	public static void setMAUEventSentTime() {
		// Stored in seconds, unlike the update times: 12345678 ms is stored as 12345.
		PreferenceUtil.getInstance().setLongPref(mauTimeKey, System.currentTimeMillis()/1000);
	}

	public static void setNarratorData(APFeed user) {
		// Three separate preference writes; none of them touches the registered-narrator list.
		setNarratorId(user.getId());
		setNarratorTag(user.getTag());
		setNarratorWelcomeText(user.getWelcome_text());
	}

	public static void setNarratorId(String selectedNarratorId) {
		PreferenceUtil.getInstance().setStringPref("publicNarratorIdKey", selectedNarratorId);
	}

	public static void setNarratorRegistered(APFeed user) {
		ArrayList<APFeed> registeredNarrotors = getRegisteredNarrotors();
		// Appends without a duplicate check. The else branch covers a stored JSON null, which
		// getRegisteredNarrotors returns as null.
		if(registeredNarrotors != null) {
			registeredNarrotors.add(user);
		} else {
			registeredNarrotors = new ArrayList<APFeed>();
			registeredNarrotors.add(user);
		}
		setRegisterdNarrotorsData(registeredNarrotors);
	}

	@Deprecated
	public static void setNarratorRegistered(String feedId) {
		// The feedId is not used; the method sets the single global flag read by
		// isNarratorRegistered.
		PreferenceUtil.getInstance().setBooleanPref("publicRegisteredKey", true);
	}

	public static void setNarratorTag(String selectedNarratorTag) {
		PreferenceUtil.getInstance().setStringPref("publicTagKey", selectedNarratorTag);
	}

	public static void setNarratorWelcomeText(String welcomeText) {
		PreferenceUtil.getInstance().setStringPref("publicWelcomeKey", welcomeText);
	}

	public static void setRegisterdNarrotorsData(ArrayList<APFeed> registeredNarrotors) {
		Gson gson = new Gson();
		String registeredNarrotorsJSONString = gson.toJson(registeredNarrotors);
		// The list has publicIdKey to itself; setNarratorId writes publicNarratorIdKey.
		PreferenceUtil.getInstance().setStringPref("publicIdKey", registeredNarrotorsJSONString);
	}

	public static void setSelectedFeedId(String selectedFeedId) {
		PreferenceUtil.getInstance().setStringPref(selectedFeedIdKey, selectedFeedId);
	}

	public static void setSelectedFeedName(String selectedFeedName) {
		PreferenceUtil.getInstance().setStringPref(selectedFeedNameKey, selectedFeedName);
	}

	public static void setSelectedFeedTag(String selectedFeedTag) {
		PreferenceUtil.getInstance().setStringPref(selectedFeedTagKey, selectedFeedTag);
	}

	public static void setUnreadFeedsNumber(String selectedFeedId, int number) {
		PreferenceUtil.getInstance().setIntPref(unreadFeedsKeyPrefix + selectedFeedId, number);
	}

	public static void setUsedCrossmates() {
		PreferenceUtil.getInstance().setBooleanPref("did_use_feature", true);
	}

	public static void setWelcomeMsgRead(String feedId, boolean isRead) {
		PreferenceUtil.getInstance().setBooleanPref(welcomeMsgReadKeyPrefix + feedId, isRead);
	}

	public static void unfollowFeed(String feedId, AsyncTaskListener<Boolean> listener) {
		FeedFollowTask task = new FeedFollowTask(feedId, true, listener);
		task.execute();
	}

	public static void updateLastTimeFeedReplaced(String feedId, long lastTime) {
		// Once written, getLastTimeFeedReplaced returns this value instead of the timeline's
		// setting.
		PreferenceUtil.getInstance().setLongPref(lastTimeFeedReplacedKeyPrefix + feedId, lastTime);
	}
}
