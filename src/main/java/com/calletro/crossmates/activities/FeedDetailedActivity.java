/*
 * Shows one feed, rebuilt from the JSON in its launch intent, and lets the user befriend it or
 * open a recommender for it. onCreate parses the extra into feed and the static feedName. onStart
 * fills the views, picks which buttons show by comparing the feed with the persisted selected feed
 * id, logs analytics and loads the image asynchronously. BefriendClickListener either opens the
 * events inbox, starts an unfollow or registration that ends in NextActivityTaskListener, or shows
 * an alert. NextActivityTaskListener then finishes the activity. Follow-on activities come from
 * the CrossmatesNextActivityI methods, read by casting the context.
 */
package com.calletro.crossmates.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.crossmates.interfaces.CrossmatesNextActivityI;
import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.model.APFeed;
import com.calletro.feed.util.FeedPersistentUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.loader.image.ImageLoader.ImageLoaderResponseI;
import com.calletro.util.OSUtil;
import com.calletro.util.SerializationUtil;
import com.calletro.util.TextUtil;
import com.calletro.util.TextUtil.TextType;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.push.PushUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import proguard.annotation.KeepName;

public class FeedDetailedActivity extends APBaseActivity implements CrossmatesNextActivityI {

	public static String	TAG					= "FeedDetailedActivity";

	/**
	 * Intent extra key written by both launchers and read back in onCreate.
	 */
	public static String	FEED_JSON_KEY		= "feed_json_key";

	public APFeed			feed;

	/**
	 * Static, so it holds the feed name of the most recently created instance and outlives that
	 * activity; read through getFeedName.
	 */
	private static String	feedName;

	public static String getFeedName() {
		return feedName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The boolean passed is true on large or extra-large screens, so orientation handling
		// follows screen size.
		OSUtil.setActivityOrientation(this, OSUtil.isXLargeScreen(this) || OSUtil.isLargeScreen(this));
		setContentView(OSUtil.getLayoutResourceIdentifier("crossmates_feed_detailed"));

		// The extra must hold the JSON written by launchFeedActivityForResult(Activity, APFeed,
		// Class) or by the deprecated overload, which stores under the same key.
		feed = SerializationUtil.fromJson(getIntent().getStringExtra(FEED_JSON_KEY), APFeed.class);
		// onStart reads feed without checking it, so it must be assigned here first; the fromJson
		// result is used as returned.
		feedName = feed.getName();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Hides the spinner on every resume, including when returning after the befriend flow made
		// it visible.
		findViewById(OSUtil.getResourceId("progress_bar")).setVisibility(View.GONE);

	}

	@Override
	public void onStart() {
		super.onStart();

		final String feedDescription = feed.getDescription();
		final String feedImage = feed.getImage().getDefault_image();

		feed.getTag();
		final String feedId = feed.getId();
		feed.getWelcome_text();

		final ImageView feedImageView = (ImageView) findViewById(OSUtil.getResourceId("feed_image"));

		final View befriendContainer = findViewById(OSUtil.getResourceId("befriend_container"));
		final View recommendContainer = findViewById(OSUtil.getResourceId("recommend_container"));

		final TextView befriendButtonText = (TextView) findViewById(OSUtil.getResourceId("befriend_btn"));

		final TextView friendIndicatorText = (TextView) findViewById(OSUtil.getResourceId("friend_indicator_text"));
		TextUtil.setRobotoTypeFace(friendIndicatorText, TextType.REGULAR);
		final ImageView friendIndicator = (ImageView) findViewById(OSUtil.getResourceId("friend_indicator"));

		TextUtil.setRobotoTypeFace(befriendButtonText, TextType.REGULAR);
		final ImageView befriendIcon = (ImageView) findViewById(OSUtil.getResourceId("befriend_icon"));

		final TextView labelName = (TextView) findViewById(OSUtil.getResourceId("feed_name"));
		labelName.setText(feed.getName());
		TextUtil.setRobotoTypeFace(labelName, TextType.REGULAR);

		final TextView descView = (TextView) findViewById(OSUtil.getResourceId("feed_description"));
		descView.setMovementMethod(new ScrollingMovementMethod());
		descView.setText(feedDescription);
		TextUtil.setRobotoTypeFace(descView, TextType.REGULAR);

		// set buttons' background
		befriendContainer.setBackgroundResource(OSUtil.getDrawableResourceIdentifier("befriend_btn_l_selector"));
		// Three cases. With no feed selected yet, only befriend shows, with a full-width
		// background. If this feed is the selected one or is public, the friend indicator shows,
		// befriend is hidden and recommend gets the full-width background. Otherwise, for example
		// selected id "a" and this id "b" with a non-public feed, neither branch runs and the
		// layout keeps the half-width befriend background set just above.
		if (FeedPersistentUtil.getSelectedFeedId() == null) {
			befriendContainer.setVisibility(View.VISIBLE);
			recommendContainer.setVisibility(View.GONE);
			befriendContainer.setBackgroundResource(OSUtil.getDrawableResourceIdentifier("befriend_btn_l_full_selector"));
		} else if (feedId.equals(FeedPersistentUtil.getSelectedFeedId()) || feed.isPublic()) {
			friendIndicatorText.setVisibility(View.VISIBLE);
			friendIndicator.setVisibility(View.VISIBLE);
			befriendContainer.setVisibility(View.GONE);
			recommendContainer.setBackgroundResource(OSUtil.getDrawableResourceIdentifier("recommend_btn_l_full_selector"));
			befriendIcon.setImageResource(OSUtil.getDrawableResourceIdentifier("befriend_chosen_icon_l"));
			befriendButtonText.setText(getResources().getString(OSUtil.getStringResourceIdentifier("selected_feed_friend_indicator")));
		}

		// Logs the same entry twice, once as crossmates_feature_entered with a param and once
		// under its own name, then sends the MAU event.
		Map<String, String> event = new HashMap<String, String>();
		event.put("crossmates_param", "Crossmates: character info page");
		AnalyticsAgentUtil.logEvent("crossmates_feature_entered", event);
		AnalyticsAgentUtil.logEvent("Crossmates: character info page");
		FeedUtil.sendMAUEvent(this);

		//update feed image
		final Context context = this;
		// The load is asynchronous; each callback falls back to the missing-image drawable when
		// the holder carries no bitmap or drawable, and leaves the view untouched when the holder
		// itself is null.
		new ImageLoader(new ImageHolder(feedImage), new ImageLoaderResponseI() {

			@Override
			public void handleBitmapImageResponse(ImageHolder imageHolder, boolean isSuccessful) {

				if (imageHolder != null) {
					if (imageHolder.getBitmap() != null) {
						feedImageView.setImageBitmap(imageHolder.getBitmap());
					} else {
						feedImageView.setImageResource(OSUtil.getDrawableResourceIdentifier(FeedUtil.getMisssingImageDrawableName(context)));
					}
				}
			}

			@Override
			public void handleDrawableImageResponse(ImageHolder imageHolder, boolean isSuccessful) {

				if (imageHolder != null) {
					if (imageHolder.getDrawable() != null) {
						feedImageView.setImageDrawable(imageHolder.getDrawable());
					} else {
						feedImageView.setImageResource(OSUtil.getDrawableResourceIdentifier(FeedUtil.getMisssingImageDrawableName(context)));
					}
				}
			}
		}).loadImages();

		// Passing this as context lets the listener later cast it to Activity and
		// CrossmatesNextActivityI.
		befriendContainer.setOnClickListener(new BefriendClickListener(this, feed));

		recommendContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast reaches this class's getNextActivity, so the recommender receives
				// PrimaryInboxActivity as its next activity.
				FeedUtil.launchFeedRecommenderActivity(FeedDetailedActivity.this, feedId, ((CrossmatesNextActivityI) FeedDetailedActivity.this).getNextActivity());
			}
		});
	}

	/**
	 * Serializes feed with Gson under FEED_JSON_KEY and starts the given class for result with
	 * request code 337, the same code the deprecated overload uses; the target class has to read
	 * that key the way onCreate does.
	 */
	public static void launchFeedActivityForResult(Activity context, APFeed feed, Class<?> feedDetailedActivityClass) {

		Intent feedDetailedActivityIntent = new Intent(context, feedDetailedActivityClass);

		Gson gson = new Gson();
		feedDetailedActivityIntent.putExtra(FEED_JSON_KEY, gson.toJson(feed));
		context.startActivityForResult(feedDetailedActivityIntent, 337);
	}

	@Deprecated
	public static void launchFeedActivityForResult(Activity context, String CHARACTER_FEED_JSON_KEY) {

		Intent feedDetailedActivityIntent = new Intent(context, FeedDetailedActivity.class);

		feedDetailedActivityIntent.putExtra(FEED_JSON_KEY, CHARACTER_FEED_JSON_KEY);
		context.startActivityForResult(feedDetailedActivityIntent, 337);
	}

	@Override
	public Class<?> getNextActivity() {

		return PrimaryInboxActivity.class;
	}

	// global on click handler for buttons
	@KeepName
	public void launchCrossmates(View view) {

		FeedUtil.launchCrossmates(this, SelectFeedActivity.class, getNextActivity(), null);
	}

	@Override
	public Class<?> getSecondaryNextActivity() {

		return EventsInboxActivity.class;
	}

	/**
	 * Static nested class, so it holds no implicit activity reference; the context it gets must be
	 * an Activity that implements CrossmatesNextActivityI, because onClick and its task listener
	 * cast it to both.
	 */
	static final class BefriendClickListener implements View.OnClickListener {

		private Context	context;
		private APFeed	feed;

		public BefriendClickListener(Context context, APFeed feed) {
			this.context = context;
			this.feed = feed;
		}

		@Override
		public final void onClick(View view) {

			NextActivityTaskListener nextActivityTaskListener = new NextActivityTaskListener(context, feed);

			// A selected or public feed opens the events inbox directly. With nothing selected,
			// the progress bar shows and either the stored tag is unfollowed first or, with no
			// tag, push is registered when allowed and the feed is registered on the narrator
			// feeds; both paths report to nextActivityTaskListener. A different selected feed only
			// raises the alert.
			if (feed.getId().equals(FeedPersistentUtil.getSelectedFeedId()) || feed.isPublic()) {
				EventsInboxActivity.launchActivity(context, feed, ((CrossmatesNextActivityI) context).getNextActivity());
			} else {
				if (FeedPersistentUtil.getSelectedFeedId() == null) {
					((Activity) context).findViewById(OSUtil.getResourceId("progress_bar")).setVisibility(View.VISIBLE);
					String selectedFeedTag = FeedPersistentUtil.getSelectedFeedTag();
					if (selectedFeedTag != null) {
						// unfollow selected feed
						FeedPersistentUtil.unfollowFeed(selectedFeedTag, new FeedUtil.UnfollowFeedListener(context, feed, nextActivityTaskListener));
						// The replacement time is recorded against the first timeline when the
						// unfollow is requested, not when it completes.
						FeedPersistentUtil.updateLastTimeFeedReplaced(FeedUtil.getCrossmatesFirstTimeLine().getId(), System.currentTimeMillis());
					} else
					{
						if (PushUtil.isUserAllowedPush(true)) {
							PushUtil.register(context);
						}
						FeedUtil.registerOnNarratorFeed(context, (ArrayList) FeedUtil.getNarratorFeedsData(), feed, nextActivityTaskListener);
					}
				} else if (!feed.getId().equals(FeedPersistentUtil.getSelectedFeedId())) {
					FeedUtil.showBefriendAlert(context, feed);
				}
			}
		}

	}

	/**
	 * Finishes the calling activity once the befriend task completes; the start callback does
	 * nothing, and on failure the progress bar is hidden again.
	 */
	public static final class NextActivityTaskListener implements AsyncTaskListener {

		private Context	context;
		private APFeed	feed;

		public NextActivityTaskListener(Context context, APFeed feed) {
			this.context = context;
			this.feed = feed;
		}

		@Override
		public final void onTaskComplete(Object param) {

			navigateNext();
		}

		@Override
		public final void onTaskStart() {}

		/**
		 * Hides the progress bar again; the activity stays open so the user can tap again.
		 */
		@Override
		public final void handleException(Exception e) {
			((Activity) context).findViewById(OSUtil.getResourceId("progress_bar")).setVisibility(View.GONE);
		}

		private void navigateNext() {
			// On large screens it goes to the primary inbox for the first timeline, otherwise to
			// the events inbox for this feed. In both cases the calling activity is finished
			// afterwards, so it is removed from the back stack.
			if (OSUtil.isXLargeScreen(context) || OSUtil.isLargeScreen(context)) {
				PrimaryInboxActivity.launchPrimaryInboxActivity(context, FeedUtil.getCrossmatesFirstTimeLine().getId(), ((CrossmatesNextActivityI) context).getNextActivity());
			} else {
				EventsInboxActivity.launchActivity(context, feed, ((CrossmatesNextActivityI) context).getNextActivity());
			}
			((Activity) context).finish();
		}

	};

	@Override
	public Class<?> getThirdNextActivity() {

		return SelectFeedActivity.class;
	}

	@Override
	public Class<?> getForthNextActivity() {

		// Callers receive null for the fourth next activity.
		return null;
	}
}
