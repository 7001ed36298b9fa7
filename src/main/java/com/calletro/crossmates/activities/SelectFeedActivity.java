/*
 * Shows the feeds of one timeline so the user can pick a character, and starts the next screens
 * from there. onCreate builds the screen and picks one of two layouts: a GridView filled by an
 * adapter, or a scroll container filled by hand with one inflated row per feed. When the activity
 * is passed as the AsyncTaskListener, as reloadFeeds does, the CrossmatesFeedsLoader sends its
 * list of APFeed to onTaskComplete, which renders it in whichever layout is present. Whether
 * feedGrid is null is the shared state that decides which rendering branch runs, and feedList is
 * only set when it is null. Static launch helpers build the Intent that starts this screen and
 * carries its extras.
 */
package com.calletro.crossmates.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.crossmates.adapters.SelectFeedAdapter;
import com.calletro.crossmates.interfaces.CrossmatesNextActivityI;
import com.calletro.crossmates.loaders.CrossmatesFeedsLoader;
import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.loader.TimelinesLoader;
import com.calletro.feed.model.APFeed;
import com.calletro.feed.util.FeedPersistentUtil;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.TextUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.HorizontalListView;
import com.calletro.util.ui.ImageHolderBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import proguard.annotation.KeepName;

import unnamed.CharacterViewBinder;
import unnamed.TimelinesLoadListener;
import unnamed.FeedItemClickListener;
import unnamed.BefriendClickListener;
import unnamed.InfoClickListener;
import unnamed.FeedImageTouchListener;
import unnamed.ImageLoadListener;
import unnamed.FeedsLoadListener;

/**
 * Screen for choosing a feed, which also tells FeedUtil which activity classes come next through
 * CrossmatesNextActivityI.
 */
public class SelectFeedActivity extends APBaseActivity implements
		CrossmatesNextActivityI, AsyncTaskListener {
	public static final String TAG = "SelectFeedActivity";
    public static final String TIMELINE_ID = "timeline_id";

	/**
	 * Key of an AppData boolean that, together with an empty narrator list, decides whether
	 * onCreate loads feeds at once.
	 */
	private static String registerNarratorKey = "register_on_crossmates_narrator";
	/**
	 * Extra key under which the launch helpers store an event id, written only when the id is not
	 * empty.
	 */
	private static String eventIdKey = "event_id";
	/**
	 * Extra key under which the launch helpers store a feed id, written only when the id is not
	 * empty.
	 */
	private static String feedIdKey = "feed_id";

    public static final int CHARACTER_NOT_SELECTED = 2;
    /**
     * Result code that onActivityResult treats as a finished selection; any other code, 2 for
     * example, keeps this screen open.
     */
    public static final int CHARACTER_SELECTED = 1;

	/**
	 * Read once in onCreate from the "timelineId" extra; reloadFeeds falls back to the first
	 * crossmates timeline when it is empty.
	 */
	private String timelineId;

	/**
	 * Row container for the list layout; it is only assigned when the layout has no
	 * select_feed_grid, so it stays null in the grid layout.
	 */
	private ViewGroup feedList;

	private GridView feedGrid;
	private HorizontalScrollView horizontalScrollView;
	private HorizontalListView horizontalListView;
	private ViewGroup secondaryContainer;
	private ViewGroup tertiaryContainer;
	private ViewGroup adContainer;

	/**
	 * Builds the screen, picks the layout variant and, when the stored flag is set and no narrator
	 * is registered, starts a first feed load.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(OSUtil
				.getLayoutResourceIdentifier("crossmates_select_feed_layout"));
		// The second argument is true only on large or extra-large screens, so phones and tablets
		// can get different orientation behaviour.
		OSUtil.setActivityOrientation(SelectFeedActivity.this,
				OSUtil.isXLargeScreen(this) || OSUtil.isLargeScreen(this));

		CharacterViewBinder.setSelectCharacterView(findViewById(OSUtil.getResourceId("select_feed_container")), this);

		// set title
		TextUtil.setRobotoTypeFace(
				(TextView) findViewById(OSUtil.getResourceId("select_feed_title")),
				TextUtil.TextType.LIGHT);
		// set subtitle
		TextUtil.setRobotoTypeFace(
				(TextView) findViewById(OSUtil.getResourceId("select_feed_subtitle")),
				TextUtil.TextType.REGULAR);

		adContainer = (ViewGroup) findViewById(OSUtil.getResourceId("ad"));
		// Banners go into the view with id "ad" before the feed views are looked up.
		APDynamicConfiguration.getBannerConfiguration().populateCrossmatesBanners(this, adContainer);

		feedGrid = (GridView) findViewById(OSUtil.getResourceId("select_feed_grid"));
		// A null grid means the inflated layout is the list variant, so the rows must be built in
		// code inside feedList.
		if (feedGrid == null) {
			feedList = (ViewGroup) findViewById(OSUtil.getResourceId("select_feed_scroll"));
			findViewById(OSUtil.getResourceId("select_feed_horizontal_scroll"));
			findViewById(OSUtil.getResourceId("select_feed_horizontal_scroll"));
			findViewById(OSUtil.getResourceId("select_feed_horizontal_listview"));
		}

		// The extra is read under "timelineId", not under TIMELINE_ID, although the launch helpers
		// write both.
		timelineId = getIntent().getStringExtra("timelineId");
		// load feeds when no narrator is registered yet
		if (AppData.getBooleanProperty(registerNarratorKey)
				&& FeedPersistentUtil.getRegisteredNarrotors().isEmpty()) {
			// Example: launched with an empty timelineId, the loader gets the id of
			// FeedUtil.getCrossmatesFirstTimeLine(); launched with "t7", it gets "t7".
			CrossmatesFeedsLoader loader = new CrossmatesFeedsLoader(this,
					StringUtil.isEmpty(timelineId) ? FeedUtil.getCrossmatesFirstTimeLine().getId() : timelineId, true,
					new FeedsLoadListener(this, SelectFeedActivity.this));
			loader.loadFeeds();
		}

	}

	/**
	 * The activity is launched with FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance is
	 * reused and lands here; the feeds are reloaded with the timelineId read in onCreate, because
	 * the new intent's extras are not read.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		reloadFeeds();

	}

	/**
	 * Closes this screen when the started activity reports CHARACTER_SELECTED (1), so the user
	 * does not come back to the picker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == CHARACTER_SELECTED) {
			finish();
		}
	}

	/**
	 * Timelines are requested on every resume, so they are fetched again each time the user comes
	 * back to this screen.
	 */
	@Override
	public void onResume() {
		super.onResume();

		TimelinesLoader loader = new TimelinesLoader(
				AppData.getProperty("crossDomainAccountsId"),
				new TimelinesLoadListener(this));
		loader.load();
	}

	/**
	 * The same parameter map goes into both analytics events, and the MAU event is sent on every
	 * start, including when returning from another activity.
	 */
	@Override
	public void onStart() {

		super.onStart();
		Map<String, String> event = new HashMap<String, String>();
		event.put("crossmates_param",
				"Crossmates: Select character");
		AnalyticsAgentUtil.logEvent("crossmates_feature_entered",
				event);
		AnalyticsAgentUtil.logEvent("select character",event);
		FeedUtil.sendMAUEvent(SelectFeedActivity.this);

	}

	@Override
	public void onTaskStart() {

	}

	/**
	 * Receives the result of a CrossmatesFeedsLoader that was given this activity as its listener;
	 * data must be a List of APFeed, or the unchecked cast fails as soon as an element is used.
	 */
	@Override
	public void onTaskComplete(Object data) {
		List<APFeed> feeds = (List<APFeed>) data;

		ArrayList<ImageLoader.ImageHolder> holders = ImageHolderBuilder
				.getFeedsHolders(feeds);

		// List layout: the old rows are removed first, so a reload replaces the list instead of
		// appending to it.
		if (feedGrid == null) {
			feedList.removeAllViews();

			for (ImageLoader.ImageHolder feed : holders) {

				LayoutInflater inflater = OSUtil.getLayoutInflater(this);

				// attachToRoot is false so feedList only supplies layout parameters; the row is
				// added explicitly by addView below.
				View singleFeedView = inflater.inflate(OSUtil
						.getLayoutResourceIdentifier("select_feed_single_item"),
						feedList, false);

				// Each row starts its own image load, and the listener gets the row view so the
				// loaded image can be shown in that row.
				final ImageLoader loader = new ImageLoader(feed,
						new ImageLoadListener(this, singleFeedView));
				loader.loadImages();
				singleFeedView
						.setOnClickListener(new FeedItemClickListener(this, feed));
				feedList.addView(singleFeedView);

				TextView tv = (TextView) singleFeedView
						.findViewById(OSUtil.getResourceId("feed_name"));
				TextUtil.setRobotoTypeFace(tv, TextUtil.TextType.REGULAR);

				TextView befriend = (TextView) singleFeedView
						.findViewById(OSUtil.getResourceId("befriend_btn"));
				TextUtil.setRobotoTypeFace(befriend, TextUtil.TextType.REGULAR);
				ImageView feedImage = (ImageView) singleFeedView
						.findViewById(OSUtil.getResourceId("feed_image"));
				ImageView friendStar = (ImageView) singleFeedView
						.findViewById(OSUtil.getResourceId("friend_indicator"));
				ImageView infoImage = (ImageView) singleFeedView
						.findViewById(OSUtil.getResourceId("info_image"));

				View befriendContainer = singleFeedView
						.findViewById(OSUtil.getResourceId("befriend_container"));

				ImageView befriendImage = (ImageView) singleFeedView
						.findViewById(OSUtil.getResourceId("befriend_icon"));

				// set text
				tv.setText(feed.getTitle());

				// check friend
				if ((feed.getImageId().equals(FeedPersistentUtil
						.getSelectedFeedId()))) {
					// set container Drawable
					befriendContainer.setBackgroundDrawable(getResources()
							.getDrawable(
									OSUtil.getDrawableResourceIdentifier("recommend_btn_s_tablet_selector")));
					befriend.setText(getResources().getString(
							OSUtil.getStringResourceIdentifier("recommend")));
					friendStar.setVisibility(View.VISIBLE);
					// change image to star
					befriendImage.setImageResource(OSUtil
							.getDrawableResourceIdentifier("recommend_icon_s"));
				}

				befriendContainer
						.setOnClickListener(new BefriendClickListener(this, feed));
				infoImage.setOnClickListener(new InfoClickListener(this, feed));
				feedImage.setOnTouchListener(new FeedImageTouchListener(this, feed));
			}// end for

			// The list layout must contain a view with id progressBar, since its visibility is set
			// without a null check.
			View progressBar = findViewById(OSUtil.getResourceId("progressBar"));
			progressBar.setVisibility(View.GONE);

		} else {
			// Grid layout: the adapter builds its items from the layout select_feed_single_item
			// and loads each image into the view feed_image.
			final SelectFeedAdapter adapter = new SelectFeedAdapter(
					SelectFeedActivity.this,

					holders,
					new ImageBaseAdapter.Mapper("select_feed_single_item", OSUtil
							.getResourceId("feed_image")));
			feedGrid.setAdapter(adapter);
			ProgressBar progressbar = (ProgressBar) findViewById(OSUtil
					.getResourceId("progressBar"));
			// Here the progress bar is optional and is hidden only if the layout has one.
			if (progressbar != null) {
				progressbar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void handleException(Exception e) {
	}

	/**
	 * Loads feeds for the current timeline, falling back to the first crossmates timeline when
	 * timelineId is empty, and passes this activity as the listener, so the result is rendered by
	 * onTaskComplete.
	 */
	public final void reloadFeeds() {
		CrossmatesFeedsLoader loader = new CrossmatesFeedsLoader(this,
				StringUtil.isEmpty(timelineId) ? FeedUtil.getCrossmatesFirstTimeLine().getId() : timelineId, false, this);
		loader.loadFeeds();
	}

	/**
	 * Unlike onCreate, this ignores the stored registration flag and timelineId and always loads
	 * the first crossmates timeline, handing the result to a FeedsLoadListener for the given
	 * activity.
	 */
	private void loadFeedsIfNoNarrators(Activity activity) {
		if (FeedPersistentUtil.getRegisteredNarrotors().isEmpty()) {
			CrossmatesFeedsLoader loader = new CrossmatesFeedsLoader(this,
					FeedUtil.getCrossmatesFirstTimeLine().getId(), true,
					new FeedsLoadListener(this, activity));
			loader.loadFeeds();
		}
	}

	/**
	 * Used by launchCrossmates as the main target after this screen.
	 */
	@Override
	public Class getNextActivity() {
		return PrimaryInboxActivity.class;
	}

	@Override
	public Class getSecondaryNextActivity() {
		return EventsInboxActivity.class;
	}

	@Override
	public Class getThirdNextActivity() {
		return FeedDetailedActivity.class;
	}

	/**
	 * Returns this class, which launchCrossmates passes as the first activity class.
	 */
	@Override
	public Class getForthNextActivity() {
		return SelectFeedActivity.class;
	}

	/**
	 * Public, with a single View parameter, which is the signature Android needs for a click
	 * handler named in a layout.
	 */
	@KeepName
	public void launchCrossmates(View v) {
		FeedUtil.launchCrossmates(SelectFeedActivity.this,
				getForthNextActivity(), getNextActivity(), null);
	}

	/**
	 * Starts the image load for one row, with a listener bound to that row view.
	 */
	private void loadImage(View singleFeedView, ImageLoader.ImageHolder feedHolder) {
		final ImageLoader loader = new ImageLoader(feedHolder,
				new ImageLoadListener(this, singleFeedView));
		loader.loadImages();
	}

	/**
	 * Builds the list rows the same way as onTaskComplete does; feedList must be non-null, so this
	 * only works in the list layout.
	 */
	private void renderFeedViews(ArrayList<ImageLoader.ImageHolder> feedHolders) {
		feedList.removeAllViews();

		for (ImageLoader.ImageHolder feed : feedHolders) {

			LayoutInflater inflater = OSUtil.getLayoutInflater(this);

			View singleFeedView = inflater.inflate(OSUtil
					.getLayoutResourceIdentifier("select_feed_single_item"),
					feedList, false);

			final ImageLoader loader = new ImageLoader(feed, new ImageLoadListener(
					this, singleFeedView));
			loader.loadImages();
			singleFeedView.setOnClickListener(new FeedItemClickListener(this, feed));
			feedList.addView(singleFeedView);

			TextView tv = (TextView) singleFeedView.findViewById(OSUtil
					.getResourceId("feed_name"));
			TextUtil.setRobotoTypeFace(tv, TextUtil.TextType.REGULAR);

			TextView befriend = (TextView) singleFeedView.findViewById(OSUtil
					.getResourceId("befriend_btn"));
			TextUtil.setRobotoTypeFace(befriend, TextUtil.TextType.REGULAR);
			ImageView feedImage = (ImageView) singleFeedView.findViewById(OSUtil
					.getResourceId("feed_image"));
			ImageView friendStar = (ImageView) singleFeedView.findViewById(OSUtil
					.getResourceId("friend_indicator"));
			ImageView infoImage = (ImageView) singleFeedView.findViewById(OSUtil
					.getResourceId("info_image"));

			View befriendContainer = singleFeedView.findViewById(OSUtil
					.getResourceId("befriend_container"));

			ImageView befriendImage = (ImageView) singleFeedView
					.findViewById(OSUtil.getResourceId("befriend_icon"));

			// set text
			tv.setText(feed.getTitle());

			// check friend
			if (feed.getImageId()
					.equals(FeedPersistentUtil.getSelectedFeedId())) {
				// set container Drawable
				befriendContainer.setBackgroundDrawable(getResources()
						.getDrawable(
								OSUtil.getDrawableResourceIdentifier("recommend_btn_s_tablet_selector")));

				befriend.setText(getResources().getString(
						OSUtil.getStringResourceIdentifier("recommend")));

				friendStar.setVisibility(View.VISIBLE);
				// change image to star
				befriendImage.setImageResource(OSUtil
						.getDrawableResourceIdentifier("recommend_icon_s"));
			}

			befriendContainer
					.setOnClickListener(new BefriendClickListener(this, feed));
			infoImage.setOnClickListener(new InfoClickListener(this, feed));
			feedImage.setOnTouchListener(new FeedImageTouchListener(this, feed));

		}// end for

		View progressBar = findViewById(OSUtil.getResourceId("progressBar"));
		progressBar.setVisibility(View.GONE);

	}

	/**
	 * Takes feeds directly and renders them in whichever layout is present, with the same steps as
	 * onTaskComplete.
	 */
	private void showFeeds(List<APFeed> feeds) {

		ArrayList<ImageLoader.ImageHolder> holders = ImageHolderBuilder.getFeedsHolders(feeds);

		if (feedGrid == null) {
			feedList.removeAllViews();

			for (ImageLoader.ImageHolder feed : holders) {

				LayoutInflater inflater = OSUtil.getLayoutInflater(this);

				View singleFeedView = inflater.inflate(OSUtil
						.getLayoutResourceIdentifier("select_feed_single_item"),
						feedList, false);

				final ImageLoader loader = new ImageLoader(feed,
						new ImageLoadListener(this, singleFeedView));
				loader.loadImages();
				singleFeedView
						.setOnClickListener(new FeedItemClickListener(this, feed));
				feedList.addView(singleFeedView);

				TextView tv = (TextView) singleFeedView
						.findViewById(OSUtil.getResourceId("feed_name"));
				TextUtil.setRobotoTypeFace(tv, TextUtil.TextType.REGULAR);

				TextView befriend = (TextView) singleFeedView
						.findViewById(OSUtil.getResourceId("befriend_btn"));
				TextUtil.setRobotoTypeFace(befriend, TextUtil.TextType.REGULAR);
				ImageView feedImage = (ImageView) singleFeedView
						.findViewById(OSUtil.getResourceId("feed_image"));
				ImageView friendStar = (ImageView) singleFeedView
						.findViewById(OSUtil.getResourceId("friend_indicator"));
				ImageView infoImage = (ImageView) singleFeedView
						.findViewById(OSUtil.getResourceId("info_image"));

				View befriendContainer = singleFeedView
						.findViewById(OSUtil.getResourceId("befriend_container"));

				ImageView befriendImage = (ImageView) singleFeedView
						.findViewById(OSUtil.getResourceId("befriend_icon"));

				// set text
				tv.setText(feed.getTitle());

				// check friend
				if ((feed.getImageId().equals(FeedPersistentUtil
						.getSelectedFeedId()))) {
					// set container Drawable
					befriendContainer.setBackgroundDrawable(getResources()
							.getDrawable(
									OSUtil.getDrawableResourceIdentifier("recommend_btn_s_tablet_selector")));
					befriend.setText(getResources().getString(
							OSUtil.getStringResourceIdentifier("recommend")));
					friendStar.setVisibility(View.VISIBLE);
					// change image to star
					befriendImage.setImageResource(OSUtil
							.getDrawableResourceIdentifier("recommend_icon_s"));
				}

				befriendContainer
						.setOnClickListener(new BefriendClickListener(this, feed));
				infoImage.setOnClickListener(new InfoClickListener(this, feed));
				feedImage.setOnTouchListener(new FeedImageTouchListener(this, feed));
			}// end for

			View progressBar = findViewById(OSUtil.getResourceId("progressBar"));
			progressBar.setVisibility(View.GONE);

		} else {
			final SelectFeedAdapter adapter = new SelectFeedAdapter(
					SelectFeedActivity.this,
					holders,
					new ImageBaseAdapter.Mapper("select_feed_single_item", OSUtil
							.getResourceId("feed_image")));
			feedGrid.setAdapter(adapter);
			ProgressBar progressbar = (ProgressBar) findViewById(OSUtil
					.getResourceId("progressBar"));
			if (progressbar != null) {
				progressbar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same request as onResume: timelines for the account id stored under "crossDomainAccountsId".
	 */
	private void loadTimelines() {
		TimelinesLoader loader = new TimelinesLoader(
				AppData.getProperty("crossDomainAccountsId"),
				new TimelinesLoadListener(this));
		loader.load();
	}

    /**
     * Starts this activity for the given timeline, with no event or feed id.
     */
    public static void launchSelectFeedActivity(Context context, String timelineId){
        launchSelectFeedActivity(context, timelineId, SelectFeedActivity.class);
    }

	/**
	 * Lets a caller start another activity class with the same extras layout, for example a
	 * subclass of this screen.
	 */
	public static void launchSelectFeedActivity(Context context, String timelineId, Class activity){
		launchSelectFeedActivity(context, timelineId, activity, null, null);
	}

    /**
     * With REORDER_TO_FRONT an existing instance is brought forward instead of a new one being
     * created. Example: timelineId "t7" is stored under both "timelineId" and "timeline_id"; an
     * empty timelineId is still stored under "timelineId" but not under "timeline_id".
     */
    public static void launchSelectFeedActivity(Context context, String timelineId, Class activity, String eventId, String feedId) {
		Intent intent = new Intent(context, activity);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("timelineId", timelineId);

        if (!StringUtil.isEmpty(timelineId)){
            intent.putExtra(TIMELINE_ID, timelineId);
        }

		if (!StringUtil.isEmpty(eventId)){
			intent.putExtra(eventIdKey, eventId);
		}

		if (!StringUtil.isEmpty(feedId)){
			intent.putExtra(feedIdKey, feedId);
		}

		context.startActivity(intent);
	}

	/**
	 * Builds the same Intent as launchSelectFeedActivity but starts it for a result with request
	 * code 337; context must be an Activity, or the cast throws ClassCastException.
	 */
	public static void launchSelectFeedActivityForResult(Context context, String timelineId, Class activity,String eventId, String feedId){
		Intent intent = new Intent(context, activity);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("timelineId", timelineId);

        if (!StringUtil.isEmpty(timelineId)){
            intent.putExtra(TIMELINE_ID, timelineId);
        }

		if (!StringUtil.isEmpty(eventId)){
			intent.putExtra(eventIdKey, eventId);
		}

		if (!StringUtil.isEmpty(feedId)){
			intent.putExtra(feedIdKey, feedId);
		}
		((Activity) context).startActivityForResult(intent, 337);
	}

}
