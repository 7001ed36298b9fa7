/*
 * Shows one feed's messages. The feed travels as JSON in the launching intent and is parsed back
 * in onCreate. It is then handed to a CrossmatesFeedDetailedListFragment placed in a container
 * built in code, under a centred progress bar. The CrossmatesNextActivityI methods name the
 * screens the crossmates flow opens next from here.
 */
package com.calletro.crossmates.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.crossmates.fragments.CrossmatesFeedDetailedListFragment;
import com.calletro.crossmates.interfaces.CrossmatesNextActivityI;
import com.calletro.feed.model.APFeed;
import com.calletro.util.OSUtil;
import com.calletro.util.SerializationUtil;
import com.google.gson.Gson;

/**
 * The events inbox of one feed (used on phones, where the primary inbox shows no detail): the
 * feed's messages, refreshed while the screen is shown.
 */
public class EventsInboxActivity extends APBaseFragmentActivity implements CrossmatesNextActivityI {

	/**
	 * Intent extra holding the feed as Gson JSON; buildIntent writes it and onCreate reads it.
	 */
	public static final String FEED_JSON_KEY = "feed_json_key";

	/**
	 * Id of the fragment container. The fragment manager finds the container by this id, also when
	 * it restores the fragment after the activity is recreated.
	 */
	private static final int CONTAINER_ID = 0x0c055;

	protected APFeed feed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OSUtil.setActivityOrientation(this, OSUtil.isXLargeScreen(this) || OSUtil.isLargeScreen(this));
		// Parsed from the JSON string that buildIntent stored with Gson.
		feed = SerializationUtil.fromJson(getIntent().getStringExtra(FEED_JSON_KEY), APFeed.class);

		FrameLayout root = new FrameLayout(this);
		FrameLayout container = new FrameLayout(this);
		container.setId(CONTAINER_ID);
		root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The list fragment hides the host's progress_bar once the feed's messages are loaded.
		ProgressBar progressBar = new ProgressBar(this);
		// The bar takes the id of the resource named progress_bar, because that is the id the list
		// fragment looks up.
		progressBar.setId(OSUtil.getResourceId("progress_bar"));
		root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);

		// The fragment is added only on a first start. After recreation the fragment manager
		// restores the earlier one, and adding another would stack a second list in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(CONTAINER_ID, CrossmatesFeedDetailedListFragment.newInstance(feed)).commit();
		} else {
			// On recreation the bar is hidden at once instead of waiting for the restored fragment
			// to hide it.
			progressBar.setVisibility(View.GONE);
		}
	}

	/** Opens the events inbox of feed in the given activity class. */
	public static void launchActivity(Context context, APFeed feed, Class<?> eventsInboxActivityClass) {
		// Starts the screen in a new task when context is not an Activity; see buildIntent.
		context.startActivity(buildIntent(context, feed, eventsInboxActivityClass));
	}

	/** As launchActivity, for a result (request code 337, like the other crossmates screens). */
	public static void launchActivityForResult(Context context, APFeed feed, Class<?> eventsInboxActivityClass) {
		((Activity) context).startActivityForResult(buildIntent(context, feed, eventsInboxActivityClass), 337);
	}

	/**
	 * Shared by both launch methods. It stores the feed as JSON under FEED_JSON_KEY and adds
	 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which startActivity then
	 * requires.
	 */
	private static Intent buildIntent(Context context, APFeed feed, Class<?> eventsInboxActivityClass) {
		Intent intent = new Intent(context, eventsInboxActivityClass);
		intent.putExtra(FEED_JSON_KEY, new Gson().toJson(feed));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	/**
	 * getNextActivity is the class that CrossmatesSendersListFragment launches for a feed's inbox
	 * when this activity hosts it. From here, that class is PrimaryInboxActivity.
	 */
	@Override
	public Class<?> getNextActivity() {
		return PrimaryInboxActivity.class;
	}

	@Override
	public Class<?> getSecondaryNextActivity() {
		return SelectFeedActivity.class;
	}

	@Override
	public Class<?> getThirdNextActivity() {
		return FeedDetailedActivity.class;
	}

	@Override
	public Class<?> getForthNextActivity() {
		return CrossmatesFullScreenImageActivity.class;
	}
}
