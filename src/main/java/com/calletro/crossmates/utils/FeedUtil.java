package com.calletro.crossmates.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.CustomApplication;
import com.calletro.crossmates.activities.PrimaryInboxActivity;
import com.calletro.crossmates.activities.SelectFeedActivity;
import com.calletro.crossmates.interfaces.CrossmatesNextActivityI;
import com.calletro.feed.model.APFeed;
import com.calletro.feed.model.APFeedEntry;
import com.calletro.feed.model.APTimeline;
import com.calletro.feed.model.EntryImage;
import com.calletro.feed.util.FeedPersistentUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APModel;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.FacebookUtil;
import com.calletro.util.FileDownloader;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.TextUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.database.APFeedDBHandler;
import com.calletro.util.push.PushUtil;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;
import proguard.annotation.KeepPublicClassMembers;

import unnamed.FeedListTypeToken;
import unnamed.FacebookShareClickListener;
import unnamed.MailShareClickListener;
import unnamed.TwitterShareClickListener;
import unnamed.SmsShareClickListener;
import unnamed.ShareImageDownloadListener;
import unnamed.FacebookPostListener;
import unnamed.NoNarratorFeedListTypeToken;
import unnamed.NarratorFeedListTypeToken;
import unnamed.MauEventListener;
import unnamed.DismissClickListener;
import unnamed.FollowFeedListener;
import unnamed.ImageHolderTimestampComparator;
import unnamed.FeedTimestampComparator;
import unnamed.TimelineListTypeToken;
import unnamed.DeviceUuidProvider;
import unnamed.MauEventRequest;

/**
 * Utility class for the Crossmates feed
 */
@Keep
@KeepPublicClassMemberNames
@KeepPublicClassMembers
public class FeedUtil {
	public static final String TAG = "FeedUtil";
	/**
	 * FEEDS, TIMELINES and UNREAD_MSGS are AppData keys. WELCOME_SUFFIX is appended to a feed id
	 * to form its welcome entry id.
	 */
	public static final String FEEDS = "feeds", TIMELINES = "timelines",WELCOME_SUFFIX = "welcome",UNREAD_MSGS = "unread_msgs";
	public static final int FEED_SELECTED = 1, FEED_NOT_SELECTED = 2;
	private static boolean mauSendPending = false;
	
	/**
	 * This method returns all the feeds in the parsed response 
	 * 
	 * @return List of APFeed objects
	 */
	public static List<APFeed> getFeedsData() {
		// Each call parses the stored JSON afresh, so the returned feeds are new objects and
		// changes to them persist only through setFeedsData. With nothing stored the list is
		// empty.
		List<APFeed> feeds = new ArrayList<APFeed>();
            Gson gson = new Gson();
            Type collectionType = new FeedListTypeToken().getType();
            String json = AppData.getProperty(FEEDS);
            if (json != null) {
                feeds = gson.fromJson(json, collectionType);
            }

		return feeds;
	}
	
	/**
	 * This method returns feeds that are only for narrator registration
	 * 
	 * @return List of APFeed objects
	 */
	public static List<APFeed> getNarratorFeedsData() {
		List<APFeed> feeds = new ArrayList<APFeed>();

        List<APFeed> feedsJsonList = new ArrayList<APFeed>();
        Gson gson = new Gson();
        Type collectionType = new NarratorFeedListTypeToken().getType();
        String json = AppData.getProperty(FEEDS);
        if (json != null) {
            feedsJsonList = gson.fromJson(json, collectionType);
        }

		// Keeps public or narrator feeds. getNoNarratorFeedsData keeps exactly the rest, so the
		// two lists split the stored feeds between them.
		for (APFeed feed : feedsJsonList) {
			if (feed.isPublic() || feed.isNarrator()) {
				feeds.add(feed);
			}
		}
		return feeds;
	}
	
	/**
	 * This method returns feeds that are only for primary inbox
	 * 
	 * @return List of APFeed objects
	 */
	public static List<APFeed> getNoNarratorFeedsData() {
		List<APFeed> feeds = new ArrayList<APFeed>();

        List<APFeed> feedsJsonList = new ArrayList<APFeed>();
        Gson gson = new Gson();
        Type collectionType = new NoNarratorFeedListTypeToken().getType();
        String json = AppData.getProperty(FEEDS);
        if (json != null) {
            feedsJsonList = gson.fromJson(json, collectionType);
        }

		for (APFeed feed : feedsJsonList) {			
			if (!feed.isPublic() && !feed.isNarrator()) {
				feeds.add(feed);
			}
		}
		return feeds;
	}

	/**
	 * This method returns all the timelines in the parsed response 
	 * 
	 * @return List of APTimeline objects
	 */
	public static List<APTimeline> getTimelinesData() {
		List<APTimeline> timelines = new ArrayList<APTimeline>();

        Gson gson = new Gson();
        Type collectionType = new TimelineListTypeToken().getType();
        String json = AppData.getProperty(TIMELINES);
        if (json != null) {
            timelines = gson.fromJson(json, collectionType);
        }

		return timelines;
	}

	/**
	 * Returns the feed that has the FeedId received as a parameter.
	 */
	public static APFeed getFeedById(String feedId) {
		// A null or empty id returns null without reading the stored feeds.
		if (!StringUtil.isEmpty(feedId)) {
			List<APFeed> feeds = getFeedsData();
			for (APFeed apFeed : feeds) {
				if (feedId.equals(apFeed.getId())) {
					return apFeed;
				}
			}
		}

		return null;
	}

	/**
	 * Returns the first timeline of the crossmates type, or null if there is none.
	 */
	public static APTimeline getCrossmatesFirstTimeLine() {
		List<APTimeline> apTimelines = getTimelinesData();
		APTimeline timeline = null;
		// The first match in stored order wins; with none the result is null.
		for (APTimeline apTimeline : apTimelines) {
			if (APTimeline.TimelineType.crossmates.equals(apTimeline.getType())) {
				timeline = apTimeline;
				break;
			}
		}

		return timeline;
	}

	/**
	 * Returns the first timeline of the feed type, or null if there is none.
	 */
	public static APTimeline getFeedFirstTimeLine() {
		List<APTimeline> apTimelines = getTimelinesData();
		APTimeline timeline = null;
		for (APTimeline apTimeline : apTimelines) {
			if (APTimeline.TimelineType.feed.equals(apTimeline.getType())) {
				timeline = apTimeline;
				break;
			}
		}

		return timeline;
	}

	/**
	 * This utility function launches the primary inbox if the user has already selected a feed, otherwise the select feed screen.
	 * 
	 * @param context
	 * @param selectFeedClass
	 * @param primaryInboxActivityClass
	 * @param timelineId
	 */
	public static void launchCrossmates(Context context, Class selectFeedClass, Class primaryInboxActivityClass, String timelineId) {

		// Any stored selected feed id opens the inbox, even one no longer in the feeds list.
		if (FeedPersistentUtil.getSelectedFeedId() != null) {
			PrimaryInboxActivity.launchPrimaryInboxActivity(context, timelineId, primaryInboxActivityClass);
		} else {
			SelectFeedActivity.launchSelectFeedActivity(context, timelineId, selectFeedClass);
		}
		
	}

	public static APTimeline getTimeline(String timelineId) {
		List<APTimeline> apTimelineList = getTimelinesData();
		APTimeline apTimeline = null;

		for (APTimeline timeline : apTimelineList) {
			// Stored timelines must have non-null ids. An unknown id returns null.
			if (timeline.getId().equals(timelineId)) {
				apTimeline = timeline;
				break;
			}
		}

		return apTimeline;
	}

	/**
	 * This method updates the feed data when we receive new feed data from the server 
	 * 
	 * @param feeds
	 */
	public static void setFeedsData(List<APFeed> feeds) {
		Gson gson = new Gson();
		// Replaces the whole stored list. A null list is stored as the JSON literal null, which
		// the getters then parse back as null rather than an empty list.
		String json = gson.toJson(feeds);
		AppData.setProperty(FEEDS, json);
	}

	/**
	 * This method sorts an ArrayList of APFeeds according to the last message received time
	 * 
	 * @param context
	 * @param data
	 */
	public static ArrayList<APFeed> sortData(Context context, ArrayList<APFeed> data) {

		// before sorting the data according to the last message timestamp we
		// grab the last message timestamp from the DB
		// for each one of the feeds and add that to the feed object.

		ArrayList<APFeed> feedList = new ArrayList<APFeed>();

		APFeedDBHandler dbHandler = APFeedDBHandler.init(context);
		Cursor cursor = null;

		// Timestamps are written onto each feed before sorting, so the comparator sees the latest
		// entry in the DB. A feed with no entries gets 0.
		for (APFeed feed : data) {

			cursor = dbHandler.getLastEntryQuery(feed.getId());
			int timeIdx = cursor.getColumnIndex("timestamp");
			long lastMessageRecievedTimeStamp = cursor.getCount() > 0 ? cursor.getLong(timeIdx) : 0;
			feed.setLastMessageRecievedTimeStamp(lastMessageRecievedTimeStamp);
			cursor.close();

		}

		dbHandler.close();

		// Here we sort the data based on the timestamp of the last message
		// received.
		Collections.sort(data, new FeedTimestampComparator());

		// The given list is sorted in place and returned as the same object.
		return data;
	}

	/**
	 * This method sorts the image holders of the feeds according to the last message received time
	 * 
	 * @param context
	 * @param data
	 */
	public static ArrayList<ImageLoader.ImageHolder> sortData(Context context, List<ImageLoader.ImageHolder> data) {
		ArrayList<ImageLoader.ImageHolder> holderList = new ArrayList<ImageLoader.ImageHolder>();

		APFeedDBHandler dbHandler = APFeedDBHandler.init(context);
		Cursor cursor = null;

		// Each holder gets its timestamp as the string extension "last_message_recieved", which
		// createFeedFromHolder parses later.
		for (ImageLoader.ImageHolder holder : data) {
			cursor = dbHandler.getLastEntryQuery(holder.getImageId());
			int timeIdx = cursor.getColumnIndex("timestamp");
			long lastMessageRecievedTimeStamp = cursor.getCount() > 0 ? cursor.getLong(timeIdx) : 0;
			holder.setExtension("last_message_recieved", String.valueOf(lastMessageRecievedTimeStamp));
			cursor.close();

		}

		// Here we sort the data based on the timestamp of the last message
		// received.
		Collections.sort(data, new ImageHolderTimestampComparator());

		// data must be an ArrayList, otherwise this cast throws ClassCastException. The list is
		// sorted in place and returned as the same object.
		holderList = (ArrayList<ImageLoader.ImageHolder>) data;

		dbHandler.close();
		return holderList;
	}

	public static ArrayList<APFeed> sortData(Context context, List<ImageLoader.ImageHolder> dataList,
			boolean isList) {

		ArrayList<APFeed> data = new ArrayList<APFeed>();

		// createFeedFromHolder needs the "last_message_recieved" extension, which the holder
		// overload of sortData sets. Without it Long.valueOf throws NumberFormatException. The
		// timestamps are then read again from the DB in sortData.
		for (ImageLoader.ImageHolder holder : dataList) {
			APFeed feed = createFeedFromHolder(holder);
			data.add(feed);
		}

		// Here we sort the data based on the timestamp of the last message
		// received.
		return sortData(context,data);
	}

	/**
	 * This static method creates an APFeed object out of an ImageHolder for the purpose of using BaseCustomAdapter to display the Feeds
	 * 
	 * @param holder
	 */
	public static APFeed createFeedFromHolder(ImageLoader.ImageHolder holder) {
		APFeed feed = new APFeed();
		feed.setId(holder.getImageId());
		feed.setName(holder.getTitle());
		feed.setLastMessageRecievedTimeStamp(Long.valueOf(holder.getExtension("last_message_recieved")));
		feed.setDescription(holder.getExtension("description"));
		// A missing "is_public" extension parses to false. A missing "feed_image" gives a null
		// image, since Gson returns null for null input.
		feed.setPublic(Boolean.parseBoolean(holder.getExtension("is_public")));
		feed.setWelcome_text(holder.getExtension("welcome_text"));
		feed.setTag(holder.getExtension("feed_tag"));
		feed.setImage(new Gson().fromJson(holder.getExtension("feed_image"), EntryImage.class));

		return feed;
	}

	/**
	 * This method adds the given count to the stored number of unread messages
	 * 
	 * @param size
	 */
	public static void addUnreadMsgs(int size) {
		// A negative size lowers the count, and nothing clamps it at 0.
		AppData.setProperty(UNREAD_MSGS, String.valueOf(getTotalUnreadMsgs()+size));
	}

	/**
	 * This method sets the unread_msgs key to 0
	 */
	public static void resetUnreadMsgs() {
		AppData.setProperty(UNREAD_MSGS, "0");
	}
	
	/**
	 * This method returns the total unread messages for cross mates
	 */
	public static int getTotalUnreadMsgs() {
		// A missing key counts as 0. A stored value that is not a decimal integer makes
		// Integer.valueOf throw NumberFormatException.
		return AppData.getProperty(UNREAD_MSGS) != null ? Integer.valueOf(AppData.getProperty(UNREAD_MSGS)) : 0;
	}

	/**
	 * This method returns the id of the timeline's zone whose offset is closest to the device's time zone offset
	 * 
	 * @param timelineId
	 */
	/** Name of the drawable shown when a feed image cannot be loaded, for the screen size. */
	public static String getMisssingImageDrawableName(Context context) {
		// Large and extra-large screens use the large placeholder; every other size uses the small
		// one.
		return OSUtil.isXLargeScreen(context) || OSUtil.isLargeScreen(context) ? "placeholder_l" : "placeholder_s";
	}

	/**
	 * Opens the feed's messages in the given inbox screen, where they can be recommended (shared)
	 * to friends.
	 */
	public static void launchFeedRecommenderActivity(Activity context, String feedId, Class<?> inboxActivityClass) {
		PrimaryInboxActivity.launchPrimaryInboxActivity(context, getCrossmatesFirstTimeLine().getId(),
				new String[] { feedId }, null, inboxActivityClass);
	}

	/**
	 * Returns the key of the zone whose offset is nearest the device offset. Zone values are
	 * compared as seconds, since the device offset is divided by 1000. With the device at 7200 and
	 * zones {a: 3600, b: 7200}, the result is b. Equal distances keep whichever zone HashMap
	 * iteration reaches first, and an empty zone map returns null.
	 */
	public static String getTimezoneId(String timelineId) {

		APTimeline timeline = FeedUtil.getTimeline(timelineId);

		HashMap<String, Integer> timezones = timeline.getZones();
		long mine = DateUtil.getTimezoneOffsetInMilis() / 1000;
		long diff = 1000000000L;
		String result = null;
		boolean firstTime = true;


		for (Map.Entry<String, Integer> en : timezones.entrySet()) {
			// The first entry seeds diff and result, so the 1000000000 start value never decides
			// the outcome.
			if (firstTime) {
				diff = Math.abs((long) en.getValue() - mine);
				result = en.getKey();
				firstTime = false;
			} else if (Math.abs(en.getValue() - mine) < diff) {
				diff = Math.abs(en.getValue() - mine);
				result = en.getKey();
			}

		}

		return result;
	}

    /**
     * This method sends the MAU event to the server
     *
     * @param context
     */
    public static void sendMAUEvent(Context context) {
        sendMAUEvent(context, false);
    }

	/**
	 * This method sends the MAU event to the server
	 *
	 * @param context
	 */
	public static void sendMAUEvent(Context context, boolean force) {

		// Both overloads go through the once-a-day check. force is only forwarded to the request
		// and does not bypass it.
		boolean shouldSendMauEvent = shouldSendMauEvent();

		if (shouldSendMauEvent) {

			String deviceId = DeviceUuidProvider.getUUID(context);
			// Seconds, matching the unit compared in shouldSendMauEvent.
			long timeNow = System.currentTimeMillis() / 1000;
			MauEventRequest mauEventRequest = new MauEventRequest(deviceId, timeNow, force, new MauEventListener());
			mauEventRequest.send();

		}

	}

	private static boolean shouldSendMauEvent() {
		// Both sides are in seconds. 60 * 60 * 24 = 86400, so this allows at most one MAU request
		// per day.
		boolean shouldSendMauEvent = (System.currentTimeMillis() / 1000) - FeedPersistentUtil.getLastMAUTime() >= 60 * 60 * 24;
		Log.d("MAURequest","shouldSendMAUEvent result is "+shouldSendMauEvent);
		return shouldSendMauEvent;
	}

	/**
	 * This method updates the timelines data when we receive new timeline data from the server
	 *
	 * @param timelines
	 */
	public static void setTimelines(ArrayList<APTimeline> timelines) {
		Gson gson = new Gson();
		String json = gson.toJson(timelines);

		AppData.setProperty(TIMELINES, json);
	}

    /**
     * This method returns the following ids plus public feeds ids for messages cache
     */
    public static ArrayList<String> getFollowingfeedIdsWithPublicFeeds(){

        // The first element is the selected feed id, which is null when no feed is selected. A
        // selected feed that is also public appears twice.
        ArrayList<String> ids = new ArrayList<String>();

        // adding selected feed
        ids.add(FeedPersistentUtil.getSelectedFeedId());

        // adding public feeds
        List<APFeed> narratorFeeds = FeedUtil.getNarratorFeedsData();
            for (APFeed feed : narratorFeeds) {
                ids.add(feed.getId());
            }

        return ids;
    }
	
	/****************************** Share Entry **************************/

	/**
	 * This static method attaches the click listeners to 4 sharing buttons(Facebook, Email, Twitter, SMS)
	 * 
	 * @param parentView
	 * @param entry
	 */
	public static void handleShareStrip(final Context context, View parentView, APFeedEntry entry, APFeed feed) {

		ViewGroup shareFbButton = (ViewGroup) parentView.findViewById(OSUtil.getResourceId("share_fb"));
		ViewGroup shareMailButton = (ViewGroup) parentView.findViewById(OSUtil.getResourceId("share_mail"));
		ViewGroup shareTwitterButton = (ViewGroup) parentView.findViewById(OSUtil.getResourceId("share_twitter"));
		ViewGroup shareSmsButton = (ViewGroup) parentView.findViewById(OSUtil.getResourceId("share_sms"));

		// build the share url
		String shareUrl = FeedUtil.buildShareUrl(feed.getId(), entry.getId());

		// getting the feed and timeline titles
		String feedTitle = feed.getName();
		String timelineTitle = FeedUtil.getCrossmatesFirstTimeLine().getName();

		// The share URL is built once and passed to the Facebook, Twitter and SMS listeners. Mail
		// gets the feed and entry instead.
		shareFbButton.setOnClickListener(new FacebookShareClickListener(context, entry, feed, shareUrl));
		shareMailButton.setOnClickListener(new MailShareClickListener(context, feedTitle, timelineTitle, feed, entry));
		shareTwitterButton.setOnClickListener(new TwitterShareClickListener(context, feedTitle, timelineTitle, shareUrl, entry));
		shareSmsButton.setOnClickListener(new SmsShareClickListener(feedTitle, timelineTitle, shareUrl, entry, context));
	}

	/**
	 * Starts an Intent chooser for the given share intent, attaching the entry's image once it is in the external cache.
	 * 
	 * @param context
	 * @param item
	 * @param shareIntent
	 */
	public static void shareEntry(final Context context, APFeedEntry item, Intent shareIntent) {
		shareEntryWithImage(context, item, shareIntent);
	}

	private static void shareEntryWithImage(final Context context, APFeedEntry item, Intent shareIntent) {
		File file = null;
		
		// Without external storage the file stays null and the chooser opens with no image
		// attached.
		if (context.getExternalCacheDir() != null) {
			String path = context.getExternalCacheDir().getPath();
			file = new File(path + File.separator + item.getId() +".jpg");
		}

		String imageFilePath = item.getId() + ".jpg";

		// While the image is not cached, the chooser is not started here;
		// ShareImageDownloadListener continues the share after the download.
		if (file != null && (file.exists() == false)) {
			// the image is downloaded first, the listener continues the sharing
			String imageUrl = item.getImage().getDefault_image();
			new FileDownloader(context, imageUrl, item.getId(), 
					new ShareImageDownloadListener(context, item, shareIntent)).execute(new String[] { imageUrl });

		} else {
			if (file != null && file.exists()) {
				String filePath = context.getExternalCacheDir().getPath() + File.separator + imageFilePath;
				File imageFile = new File(filePath);
				Uri uri = Uri.fromFile(imageFile);
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			}
			
			context.startActivity(Intent.createChooser(shareIntent, "Send"));
		}
	}

	/**
	 * Posts the entry to Facebook with the feed and timeline titles.
	 * 
	 * @param context
	 * @param entry
	 * @param feed
	 * @param shareUrl
	 */
	public static void shareOnFacebook(Context context, APFeedEntry entry, APFeed feed, String shareUrl) {
		postEntryToFacebook(context, entry, feed, shareUrl);
	}

	private static void postEntryToFacebook(Context context, APFeedEntry entry, APFeed feed, String shareUrl) {
		if (APFeedEntry.EntryType.video.equals(entry.getType())) {
			entry.getVideo();
		} else {
			entry.getImage().getDefault_image();
		}

		String feedTitle = feed.getName();
		String timelineTitle = getCrossmatesFirstTimeLine().getName();
		String description = String.format(context.getString(OSUtil.getStringResourceIdentifier("share_item_description")), feedTitle, timelineTitle);

		FacebookUtil.FBFeed fbFeed = new FacebookUtil.FBFeed(feedTitle + " - " + timelineTitle, description, null, entry.getImage().getThumb(), shareUrl);
		// context must be an Activity for this cast.
		FacebookUtil.postFeed(AppData.getProperty("facebookAppId"), (Activity) context, fbFeed, new FacebookPostListener(entry));
	}

	/**
	 * Logs a Crossmates share event to the analytics agent.
	 * 
	 * @param messageId
	 * @param messageType
	 * @param eventType
	 */
	public static void logShareEvent(String messageId, String messageType, String eventType) {
		sendShareEvent(messageId, messageType, eventType);
	}

	private static void sendShareEvent(String messageId, String messageType, String eventType) {
		Map<String, String> eventProperties = new HashMap<String, String>();
		// These keys and the event name are sent as the analytics property and event names.
		eventProperties.put("Message id", messageId);
		eventProperties.put("Message type", messageType);
		eventProperties.put("Event type", eventType);
		AnalyticsAgentUtil.logEvent("Crossmates - Share Event", eventProperties);
	}
	
	public static String getShareUrl(String feedId, String entryId) {

		return buildShareUrl(feedId, entryId);
	}

	/**
	 * Builds the public page url with the crossmates scheme of the given feed and entry.
	 * 
	 * @param feedId
	 * @param entryId
	 */
	private static String buildShareUrl(String feedId, String entryId) {

		// getting the base presentable url from the Calletro server
		String presentableScheme = APAccount.getPublicPageUrl(AppData.getProperty("broadcasterId"), APModel.PublicPageType.app);

		// building the scheme that needs to be passed along.
		Map<String, String> schemeProperties = new HashMap<String, String>();
		schemeProperties.put("timelineid", FeedUtil.getCrossmatesFirstTimeLine().getId());
		schemeProperties.put("feedid", feedId);
		schemeProperties.put("eventid", entryId);
		schemeProperties.put("type", "crossmates");

		String presentableScehemAsString = UrlSchemeUtil.buildUrlSchemeForPublicPage(UrlSchemeUtil.UrlScheme.Action.Present, schemeProperties, true);

		// The result has the form <public page url>?scheme=<scheme>, where the scheme carries
		// timelineid, feedid, eventid and type=crossmates.
		return presentableScheme + "?scheme=" + presentableScehemAsString;
	}

	/**
	 * Follows the first narrator feed of the list and continues with the rest of the list, then follows the given feed.
	 * 
	 * @param context
	 * @param followingFeeds
	 *            - the narrator feeds to register on
	 * @param feed
	 *            - the feed to follow after the narrator feeds
	 * @param asyncTaskListener
	 */
	public static void registerOnNarratorFeed(Context context, ArrayList<APFeed> followingFeeds, APFeed feed,
			AsyncTaskListener<Boolean> asyncTaskListener) {

		// Only the head of followingFeeds is handled here; RegisterOnNarratorListener removes it
		// and calls back into this method for the rest. A null or empty list goes straight to
		// following feed.
		if (followingFeeds != null && !followingFeeds.isEmpty()) {
			String followingFeedId = followingFeeds.get(0).getId();

			// create the entry only if this is the first time that we follow this
			// feed.
			boolean alreadyRegisteredToNarrator = FeedPersistentUtil.isNarratorRegisteredInList(followingFeedId);

			if (!alreadyRegisteredToNarrator) {
				String followingFeedTag = followingFeeds.get(0).getTag();
				FeedPersistentUtil.followFeed(followingFeedTag, new RegisterOnNarratorListener(context, feed, followingFeeds, asyncTaskListener));

			} else { // we are already following this feed
				new RegisterOnNarratorListener(context, feed, followingFeeds, asyncTaskListener).onTaskComplete(true);
			}

		} else { // no need to follow this feed
			new RegisterOnNarratorListener(context, feed, followingFeeds, asyncTaskListener).onTaskComplete(false);
		}
	}

	private static void followFeed(Context context, APFeed feed, AsyncTaskListener<Boolean> listener) {
		FeedPersistentUtil.followFeed(feed.getTag(), new FollowFeedListener(feed, context, listener));
	}

	/**
	 * Shows a Dialog after clicking the select button on the feed EPG. This is a lead up to the follow request
	 * @param context
	 * @param feed
	 */
	public static void showBefriendAlert(Context context, APFeed feed) {
		// Check if we are already following the current selected feed.
		// If we currently follow another feed, and we are going to follow the
		// new feed that the user selected,
		// we have to unregister from the selected feed first.
		int styleId = OSUtil.getStyleResourceIdentifier("Theme.Transparent");
		final Dialog dialog = new Dialog(context, styleId);

		// We set it as the top view to render onto
		dialog.setContentView(OSUtil.getLayoutResourceIdentifier("select_feed_alert_dialog"));

		// the dialog can be cancelled
		dialog.setCancelable(true);

		TextView feedTitleTextView = (TextView) dialog.findViewById(OSUtil.getResourceId("feed_alert_title"));
		TextView leftButtonTextView = (TextView) dialog.findViewById(OSUtil.getResourceId("left_btn_text"));
		TextView rightButtonTextView = (TextView) dialog.findViewById(OSUtil.getResourceId("right_btn_text"));
		
		TextUtil.setRobotoTypeFace(feedTitleTextView, TextUtil.TextType.REGULAR);
		TextUtil.setRobotoTypeFace(leftButtonTextView, TextUtil.TextType.BOLD);
		TextUtil.setRobotoTypeFace(rightButtonTextView, TextUtil.TextType.BOLD);

		View leftButton = dialog.findViewById(OSUtil.getResourceId("left_button"));
		View rightButton = dialog.findViewById(OSUtil.getResourceId("right_button"));

        // A stored crossmates timeline is required here. Feeds are compared by id below, so
        // picking the feed that is already selected takes the "no other feed is selected" branch.
        APTimeline timeline = FeedUtil.getTimeline(FeedUtil.getCrossmatesFirstTimeLine().getId());

        // If there is a selected feed and its id is different from the given feed we are swapping between feeds
		if ((FeedPersistentUtil.getSelectedFeedId() != null) && (!feed.getId().equals(FeedPersistentUtil.getSelectedFeedId()))) {

            rightButtonTextView.setText(CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("replace_feed_alert_cancel_text")));
            leftButtonTextView.setText(CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("replace_feed_replace_alert_swap_btn")));


			// If the method is count we need check that there is a count set, and that the user didn't pass the maximum allowed changes.
			// In Case he passed the maximum allowed changes we should block him from swapping.
			if (timeline.getFeed_replacement_settings().getMethod().equals("count")) {

                String timelineId = timeline.getId();

				// An empty or zero count means unlimited swaps.
				StringBuilder stringBuilder = new StringBuilder();
                // If the count is empty or zero, we just tell him that he wants to change from one feed to another.
                if (StringUtil.isEmpty(timeline.getFeed_replacement_settings().getCount()) || Long.valueOf(timeline.getFeed_replacement_settings().getCount())== 0) {

                    stringBuilder.append(String.format(CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("replace_feed_alert_first_line_unlimeted_changes")), feed.getName())).append("\n");
					stringBuilder.append(String.format(CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("replace_feed_alert_second_line_unlimeted_changes")), FeedPersistentUtil.getSelectedFeedName())).append("\n");
					feedTitleTextView.setText(stringBuilder);


                } else {

                    // Checking if the current number of changes of the user reached the maximum.
                    if (FeedPersistentUtil.getCurrentNumberOfFeedSelections(timelineId) >= Long.valueOf(timeline.getFeed_replacement_settings().getCount())){

                        // Reached when the selections so far are at or above the count. With a
                        // count of 3, three selections block the swap.
                        feedTitleTextView.setText(CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("replace_feed_forbidden_alert")));
                        leftButton.setVisibility(View.GONE);
                        rightButtonTextView.setText(CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("select_feed_alert_ok_text")));

                    } else {

                        // The third line shows count minus selections; a count of 3 with 1
                        // selection shows 2.
                        stringBuilder.append(String.format(CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("replace_feed_alert_first_line")), feed.getName())).append("\n");
                        stringBuilder.append(String.format(CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("replace_feed_alert_second_line")), FeedPersistentUtil.getSelectedFeedName())).append("\n");
                        stringBuilder.append(String.format(CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("replace_feed_alert_third_line_count_method")),  (Long.valueOf(timeline.getFeed_replacement_settings().getCount())-FeedPersistentUtil.getCurrentNumberOfFeedSelections(timelineId))));
                        feedTitleTextView.setText(stringBuilder);
                    }
                }
			} else
            if (timeline.getFeed_replacement_settings().getMethod().equals("time")) {

                // The time setting is in milliseconds, like currentTimeMillis. A stored
                // replacement time of 0 makes the difference the full current epoch time, so a
                // timeline never swapped always reaches the else branch.
                long lastTimeFeedReplaced = FeedPersistentUtil.getLastTimeFeedReplaced(timeline.getId());

                // Checking if the current time from the last update has passed the time restrictions.
                if ((System.currentTimeMillis()-lastTimeFeedReplaced) < Long.valueOf(timeline.getFeed_replacement_settings().getTime())){

                    // Time hasn't passed yet.
                    feedTitleTextView.setText(CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("replace_feed_forbidden_alert")));
                    leftButton.setVisibility(View.GONE);
                    rightButtonTextView.setText(CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("select_feed_alert_ok_text")));
                } else {

                    // Time has passed.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(String.format(CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("replace_feed_alert_first_line")), feed.getName())).append("\n");
                    stringBuilder.append(String.format(CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("replace_feed_alert_second_line")), FeedPersistentUtil.getSelectedFeedName())).append("\n");

                    // If last time replaced was zero it means there wasn't any feed replacement, therefore there is no reason calculating.
                    long time = 0;
                    if (FeedPersistentUtil.getLastTimeFeedReplaced(timeline.getId()) == 0L){
                        time = Long.valueOf(timeline.getFeed_replacement_settings().getTime());
                    } else {
                        time = Long.valueOf(timeline.getFeed_replacement_settings().getTime()) - (System.currentTimeMillis() - (FeedPersistentUtil.getLastTimeFeedReplaced(timeline.getId())));
                    }

                    // Integer division by 3,600,000 ms truncates to whole hours. 172,800,000 ms
                    // shows 48, and 5,400,000 ms shows 1.
                    stringBuilder.append(String.format(CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("replace_feed_alert_third_line_time_method")), (time/(3600*1000))));
                    feedTitleTextView.setText(stringBuilder);

                }

            }

		} else { // no other feed is selected
			// The layout's default title text is used as a format string, so it must hold one
			// placeholder for the feed name.
			feedTitleTextView.setText(String.format(feedTitleTextView.getText().toString(), feed.getName()));
            leftButtonTextView.setText(CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("select_feed_alert_yes_text")));
		}

        leftButton.setOnClickListener(new FeedClickListener(context, timeline, feed, dialog));
		rightButton.setOnClickListener(new DismissClickListener(dialog));

		dialog.show();

	}

	@Keep
    @KeepPublicClassMemberNames
    @KeepPublicClassMembers
	public static class UnfollowFeedListener implements AsyncTaskListener<Boolean> {

		private Context context;
		private APFeed feed;
		private AsyncTaskListener<Boolean> listener;

		/**
		 * 
		 * @param context
		 * @param feed
		 *            - the feed to follow after unregistering from the current feed.
		 * @param listener
		 */
		public UnfollowFeedListener(Context context, APFeed feed, AsyncTaskListener<Boolean> listener) {
			this.context = context;
			this.feed = feed;
			this.listener = listener;
		}

		@Override
		public void onTaskStart() {

		}

		@Override
		public void handleException(Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
		}

		@Override
		public void onTaskComplete(Boolean successful) {

			// The new feed is followed only after the unfollow succeeds. On failure the downstream
			// listener is not called.
			if (successful) {
				// this.feed will be followed after unregistering from the
				// current one.
				FeedUtil.followFeed(context, feed, listener);
			} else {
				Log.d(TAG, "unfollow failed");
			}
		}
	}
	
	@Keep
    @KeepPublicClassMemberNames
    @KeepPublicClassMembers
	public static class RegisterOnNarratorListener implements AsyncTaskListener<Boolean> {
		private Context context;
		private APFeed feed;
		private AsyncTaskListener<Boolean> listener;
		private ArrayList<APFeed> feeds;

		/**
		 * 
		 * @param context
		 * @param feed
		 *            : the feed to follow after the narrator feeds
		 * @param feeds
		 *            : the list of the narrator feeds left to register on
		 * @param listener
		 */
		public RegisterOnNarratorListener(Context context, APFeed feed, ArrayList<APFeed> feeds, AsyncTaskListener<Boolean> listener) {
			this.context = context;
			this.feed = feed;
			this.listener = listener;
			this.feeds = feeds;
		}

		@Override
		public void onTaskStart() {

		}

		/**
		 * On failure the remaining narrator feeds are skipped and feed is followed directly.
		 */
		@Override
		public void handleException(Exception e) {
			// if there is a failure, we still have to follow this feed
			FeedUtil.followFeed(context, feed, listener);
		}

		/**
		 * Each call removes the head of feeds whether or not registration succeeded, so every
		 * round through registerOnNarratorFeed shrinks the list by one and ends by following feed.
		 * The caller's list itself is modified.
		 */
		@Override
		public void onTaskComplete(Boolean isRegisteredToNarrator) {

			// update the db with a new message from the narrator
			if (isRegisteredToNarrator) {

				// true only arrives with a non-empty feeds list, so get(0) is the narrator feed
				// just handled.
				String followingFeedId = feeds.get(0).getId();

				// set that we registered on the narrator
				FeedPersistentUtil.setNarratorRegistered(feeds.get(0));

				APFeedDBHandler dbHandler = APFeedDBHandler.init(context);

				// Constructing the dummy APFeedEntry
				APFeedEntry entry = new APFeedEntry();
				// The welcome entry id is the feed id plus "welcome"; feed "42" gives "42welcome".
				entry.setId(followingFeedId.concat(WELCOME_SUFFIX));
				entry.setType(APFeedEntry.EntryType.message);
				entry.setText(feeds.get(0).getWelcome_text());
				entry.setFeed_id(followingFeedId);

				// composing the Ids array for the Entry
				ArrayList<String> feedIds = new ArrayList<String>();
				feedIds.add(followingFeedId);
				entry.setFeed_ids(feedIds);

				entry.setTimestamp(System.currentTimeMillis() / 1000);

				// creating dummy message time
				if (FeedPersistentUtil.getFeedFirstRegisterdTime(followingFeedId) == null) {
					// The first registration time is written once and then kept, while the
					// registration time below is overwritten on every registration. Both are in
					// seconds.
					FeedPersistentUtil.setFeedFirstRegisterdTime(followingFeedId, String.valueOf(System.currentTimeMillis() / 1000));
				}
				FeedPersistentUtil.setFeedRegisterdTime(followingFeedId, String.valueOf(System.currentTimeMillis() / 1000));

				entry.setUserGenerated(false);

				// After creating the dummy welcome entry we enter it to the db
				dbHandler.insertQuery(entry);

				// Now we close the db connection.
				dbHandler.close();

				feeds.remove(0);

			} 

			if (!isRegisteredToNarrator && feeds != null && !feeds.isEmpty()) {
				feeds.remove(0);
			}

			if (feeds != null && !feeds.isEmpty()) {
				registerOnNarratorFeed(context, feeds, feed, listener);
			} else {

				// With a null feed the chain ends after the narrator feeds without calling the
				// listener.
				if (feed != null) {
					FeedUtil.followFeed(context, feed, listener);
				}
			}
		}
	}
	
	
	@Keep
    @KeepPublicClassMemberNames
    @KeepPublicClassMembers
	public static class RegisterToFeedListener implements AsyncTaskListener<Boolean> {
		private Context context;
		private ProgressDialog progressDialog;

		public RegisterToFeedListener(Context context) {
			this.context = context;
			
			progressDialog = new ProgressDialog(context);
			// The dialog is shown from the constructor, so creating the listener displays it; the
			// user can cancel it.
			progressDialog = ProgressDialog.show(this.context,  this.context.getString(OSUtil.getStringResourceIdentifier("crossmates_loading")), this.context.getString(OSUtil.getStringResourceIdentifier("crossmates_please_wait")));
                progressDialog.setCancelable(true);
		}

		@Override
		public void onTaskStart() {

		}

		@Override
		public void handleException(Exception e) {
			
		}

		@Override
		public void onTaskComplete(Boolean isSuccessFull) {
			progressDialog.dismiss();
			
			// The inbox opens whatever isSuccessFull says. context must implement
			// CrossmatesNextActivityI or the cast throws ClassCastException.
			PrimaryInboxActivity.launchPrimaryInboxActivity(context, FeedUtil.getCrossmatesFirstTimeLine().getId(), ((CrossmatesNextActivityI)context).getNextActivity());
		}
	}

    @Keep
    @KeepPublicClassMemberNames
    @KeepPublicClassMembers
    public static class FeedClickListener implements View.OnClickListener{

        private Dialog dialog;
        private Context context;
        private APFeed feed;
        private APTimeline timeline;

        public FeedClickListener(Context context, APTimeline timeline,APFeed feed, Dialog dialog) {
            this.context = context;
            this.feed = feed;
            this.dialog = dialog;
            this.timeline = timeline;
        }

        @Override
        public void onClick(View v) {

            // Constructing this listener shows the progress dialog at once.
            RegisterToFeedListener registerToFeedListener = new RegisterToFeedListener(context);
            String selectedFeedTag = FeedPersistentUtil.getSelectedFeedTag();
            if (selectedFeedTag != null) {

                // The new feed is followed only from UnfollowFeedListener, once the current one is
                // unfollowed. The replacement time below is recorded when the unfollow is
                // requested, not when it completes, in milliseconds, which is what the "time"
                // method in showBefriendAlert measures from.
                FeedPersistentUtil.unfollowFeed(selectedFeedTag, new UnfollowFeedListener(context, feed, registerToFeedListener));

                // Adding the info about last change.
                FeedPersistentUtil.updateLastTimeFeedReplaced(timeline.getId(),System.currentTimeMillis());

            } else {

                // there is no selected feed
                if (PushUtil.isUserAllowedPush(true)) {
                    PushUtil.register(context);
                }

                // Push registration and narrator feed registration happen only on a first
                // selection, never on a swap.
                FeedUtil.registerOnNarratorFeed(context, (ArrayList<APFeed>) FeedUtil.getNarratorFeedsData(), feed, registerToFeedListener);
            }

            dialog.dismiss();
		}

	}

}
