/*
 * Hosts the senders list fragment for a timeline and re-targets it when relaunched. The launchers
 * build an intent with SINGLE_TOP and REORDER_TO_FRONT plus optional timelineId, entry id and
 * string-id extras. onCreate and onNewIntent read timelineId and the string array, then call
 * loadSendersFragment, which builds a fresh CrossmatesSendersListFragment and adds or replaces it
 * in its container. onStart logs analytics that differ by screen size, and the
 * CrossmatesNextActivityI methods name the follow-on activities.
 */
package com.calletro.crossmates.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.crossmates.fragments.CrossmatesFeedDetailedListFragment;
import com.calletro.crossmates.fragments.CrossmatesSendersListFragment;
import com.calletro.crossmates.interfaces.CrossmatesNextActivityI;
import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import proguard.annotation.KeepName;

public class PrimaryInboxActivity extends APBaseFragmentActivity implements CrossmatesNextActivityI {

	private CrossmatesSendersListFragment		sendersListFragment;
	private CrossmatesFeedDetailedListFragment	feedDetailedListFragment;

	private String[]							stringIds;
	private String								entryId;
	private String								timelineId;

	private ViewGroup							adContainer;

	public static final String					STRINGS_ID	= "stringIds";
	public static final String					ENTRY_ID	= "entryId";

	private void applyOrientation() {
		OSUtil.setActivityOrientation(this, OSUtil.isXLargeScreen(this) || OSUtil.isLargeScreen(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		applyOrientation();
		setContentView(OSUtil.getLayoutResourceIdentifier("crossmates_feed_inbox"));

		stringIds = getIntent().getStringArrayExtra(STRINGS_ID);
		getIntent().getStringExtra(ENTRY_ID);
		timelineId = getIntent().getStringExtra("timelineId");

		adContainer = (ViewGroup) findViewById(OSUtil.getResourceId("ad"));
		// The banner configuration fills the ad container found just above, so the layout must be
		// set before this call.
		APDynamicConfiguration.getBannerConfiguration().populateCrossmatesBanners(this, adContainer);

		loadSendersFragment();
	}

	/**
	 * Launch intents use SINGLE_TOP and REORDER_TO_FRONT, so a relaunch lands here; the fragment is
	 * rebuilt with the new intent's ids.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the relaunch extras instead of
		// the original ones.
		setIntent(intent);
		stringIds = intent.getStringArrayExtra(STRINGS_ID);
		timelineId = intent.getStringExtra("timelineId");
		loadSendersFragment();
	}

	private boolean hasSendersContainer() {

		return findViewById(OSUtil.getResourceId("sendersListfragmentContainer")) != null;
	}

	private boolean isSendersContainerPresent() {

		return findViewById(OSUtil.getResourceId("sendersListfragmentContainer")) != null;
	}

	private void loadSendersFragment() {

		// Only element 0 of stringIds reaches the fragment; a missing array gives a null id, while
		// an empty array throws when indexed.
		sendersListFragment = CrossmatesSendersListFragment.newInstance(timelineId, stringIds != null ? stringIds[0] : null);
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// Replaces whatever fragment already occupies the container, or adds one on first load;
		// this keeps repeated loads from onNewIntent from stacking fragments.
		CrossmatesSendersListFragment existFragment = (CrossmatesSendersListFragment) fragmentManager.findFragmentById(OSUtil.getResourceId("sendersListfragmentContainer"));
		if (existFragment != null) {
			fragmentTransaction.replace(OSUtil.getResourceId("sendersListfragmentContainer"), sendersListFragment);
		} else {
			fragmentTransaction.add(OSUtil.getResourceId("sendersListfragmentContainer"), sendersListFragment);
		}
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);

		// Allowing state loss lets this commit run from onNewIntent after state was saved, at the
		// cost that the change may be dropped if the activity is later restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	public static void launchPrimaryInboxActivity(Context context, String timelineId, Class<?> primaryInboxActivityClass) {

		// Delegates with null string ids and entry id, so neither extra is put on the intent.
		launchPrimaryInboxActivity(context, timelineId, null, null, primaryInboxActivityClass);
	}

	public static void launchPrimaryInboxActivity(Context context, String timelineId, String[] stringIds, String entryId, Class<?> primaryInboxActivityClass) {

		Intent primaryInboxIntent = new Intent(context, primaryInboxActivityClass);

		// These flags bring an existing instance to the front and deliver the intent to
		// onNewIntent instead of starting another copy on top.
		primaryInboxIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// An empty or null timelineId is left out, so the activity then reads null for it.
		if (!StringUtil.isEmpty(timelineId))
			primaryInboxIntent.putExtra("timelineId", timelineId);

		if (entryId != null) {
			primaryInboxIntent.putExtra(ENTRY_ID, entryId);
		}
		if (stringIds != null) {
			primaryInboxIntent.putExtra(STRINGS_ID, stringIds);
		}

		context.startActivity(primaryInboxIntent);

	}

	/**
	 * Builds the same extras as launchPrimaryInboxActivity, but context must be an Activity
	 * because it is cast to start for result with request code 337.
	 */
	public static void launchPrimaryInboxActivityForResult(Context context, String timelineId, String[] stringIds, String entryId, Class<?> primaryInboxActivityClass) {

		Intent primaryInboxIntent = new Intent(context, primaryInboxActivityClass);

		primaryInboxIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		if (!StringUtil.isEmpty(timelineId))
			primaryInboxIntent.putExtra("timelineId", timelineId);

		if (entryId != null) {
			primaryInboxIntent.putExtra(ENTRY_ID, entryId);
		}
		if (stringIds != null) {
			primaryInboxIntent.putExtra(STRINGS_ID, stringIds);
		}

		((Activity) context).startActivityForResult(primaryInboxIntent, 337);

	}

	@Override
	public Class<?> getNextActivity() {

		return EventsInboxActivity.class;
	}

	@Override
	public Class<?> getSecondaryNextActivity() {

		return SelectFeedActivity.class;
	}

	// global on click handler for buttons
	@KeepName
	public void launchCrossmates(View view) {}

	@Override
	protected void onStart() {

		super.onStart();
		// The timed event starts on every onStart, so each return to the inbox begins a new
		// timing.
		AnalyticsAgentUtil.logTimedEvent("Crossmates - Inbox Enter", null);
		String label = "Inbox";
		Map<String, String> event = new HashMap<String, String>();
		// Small screens log "sender's list" and large screens log "Inbox". The same map is then
		// sent again with crossmates_feature_entered, so that event's param also depends on screen
		// size.
		if (!(OSUtil.isXLargeScreen(this) || OSUtil.isLargeScreen(this))) {
			event.put("crossmates_param", "Crossmates: sender's list");
			AnalyticsAgentUtil.logEvent("sender's list", event);
		} else {
			event.put("crossmates_param", "Crossmates: inbox");
			AnalyticsAgentUtil.logEvent(label, event);
		}
		AnalyticsAgentUtil.logEvent("crossmates_feature_entered", event);
		FeedUtil.sendMAUEvent(this);
	}

	@Override
	public Class<?> getThirdNextActivity() {

		return FeedDetailedActivity.class;
	}

	@Override
	public Class<?> getForthNextActivity() {
		// Names the full-screen image activity as the fourth follow-on.
		return CrossmatesFullScreenImageActivity.class;
	}

}
