/*
 * Hosts the feed screen for one episode. launchCombinedFeedActivity sends the episode as Gson JSON
 * plus a timeline id, and onCreate rebuilds a FeedMetaData from them. onCreate then wires the
 * buttons to listener objects, schedules a CountdownTask for the feed's end time and adds the list
 * fragment. The Facebook/Twitter connect panel is recomputed from the current login state in
 * onResume and at the start of every onActivityResult, and results from child screens are routed
 * to the list fragment by request code. The Timer started in onCreate is cancelled in onDestroy.
 */
package com.calletro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.model.APEpisode;
import com.calletro.feed.model.FeedMetaData;
import com.calletro.feed.util.FeedLayoutUtil;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.facebook.model.opengraph.json.FBPost;
import com.calletro.util.facebook.permissions.FeedFBPermissions;
import com.calletro.util.twitter.TwitterAuthenticationUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import unnamed.CloseConnectionClickListener;
import unnamed.CountdownTask;
import unnamed.ExternalLinkClickListener;
import unnamed.FacebookConnectClickListener;
import unnamed.FacebookTokenCallback;
import unnamed.FeedListFragment;
import unnamed.PostClickListener;
import unnamed.TwitterConnectClickListener;
import unnamed.TwitterLoginCallback;

/**
 * Combined feed activity implementation, this activity hosts the facebook post list fragment
 * and the make a post button
 * 
 */
public class CombinedFeedActivity extends APBaseFragmentActivity {

	/**
	 * Panel holding both connect buttons; updateConnectionContainer hides it as a whole only when
	 * Twitter and Facebook are both connected.
	 */
	public ViewGroup connectContainer;

	/**
	 * Set to this in onCreate and used as the context for Twitter login and screen-size checks, so
	 * it is null until onCreate runs.
	 */
	protected Activity mActivity;

	/**
	 * Milliseconds from onCreate until the episode's end time; negative when the end has already
	 * passed.
	 */
	private long counter;

	/**
	 * One Timer per activity instance; onDestroy cancels it, discarding the countdown task if it
	 * has not run yet.
	 */
	public Timer timer = new Timer();

	/**
	 * The fragment most recently installed by initListFragment; onActivityResult forwards new
	 * posts and retweet updates to it.
	 */
	private FeedListFragment listFragment;

	/**
	 * Built in onCreate from the episode extra; stays null when that extra is absent, because Gson
	 * returns null for a null string.
	 */
	public FeedMetaData feedMetaData;

	private ViewGroup connectFacebookContainer;

	private ViewGroup connectTwitterContainer;

	private View postButtonContainer;

	/**
	 * Intent extra key shared by the launcher and onCreate: the timeline id travels as a raw
	 * string, while the episode travels as Gson JSON under EPISODE.
	 */
	public static final String TIMELINEID = "timelineId";

	public static final String EPISODE = "episode";

	public CombinedFeedActivity() {
	}

	/**
	 * Reports entry with the episode's name and id, the elapsed time and the Facebook token state.
	 * Start time is a string of epoch seconds, so current millis are divided by 1000 first: now
	 * 1,000,100,000 ms gives 1,000,100 s, and start 1,000,000 gives 100 seconds. The value is
	 * negative before the episode starts.
	 */
	private void logEnterFeedEvent() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("Episode Name", feedMetaData.getName());
		data.put("Episode Id", feedMetaData.getEpisodeId());
		long secondsFromStart = (System.currentTimeMillis() / 1000) - Long.valueOf(feedMetaData.getEventsStartTime());
		data.put("Seconds From Start", String.valueOf(secondsFromStart));
		data.put("Connected to Facebook",
				String.valueOf(FacebookUtil.isTokenValid(FeedFBPermissions.getInstance())));
		AnalyticsAgentUtil.logEvent("Feed - Enter Feed", data);
	}

	/**
	 * Requests a facebook token for the given activity
	 */
	public static void requestFacebookToken(CombinedFeedActivity activity) {
		// The token result goes to a FacebookTokenCallback bound to the given activity.
		FacebookUtil.getFBToken(AppData.getFacebookAppId(), activity, false, new FacebookTokenCallback(
				activity), FeedFBPermissions.getInstance());
	}

    /**
     * Created during construction, before onCreate, each holding this activity; onCreate attaches
     * them to the two connect containers.
     */
    private View.OnClickListener facebookConnectClickListener = new FacebookConnectClickListener(this);

	private View.OnClickListener twitterConnectClickListener = new TwitterConnectClickListener(this);

    /**
     * Same token request as requestFacebookToken, issued for this instance.
     */
    private void connectFacebook() {
        FacebookUtil.getFBToken(AppData.getFacebookAppId(), this, false, new FacebookTokenCallback(this), FeedFBPermissions.getInstance());
	}

	/**
	 * static method to launch the activity; this is the preferred way to launch
	 * the activity
	 * 
	 * @param context
	 * @param feedTimelineId
	 * @param episode
	 */
	public static void launchCombinedFeedActivity(Context context, String feedTimelineId, APEpisode episode) {
		// The target class comes from APDynamicConfiguration rather than this class, and the
		// episode is Gson JSON because it travels as a string extra that onCreate parses back.
		Intent intent = new Intent(context, APDynamicConfiguration.getFeedActivityClass());
		intent.putExtra(EPISODE, new Gson().toJson(episode));
		intent.putExtra(TIMELINEID, feedTimelineId);

		// From an Activity the screen is started for result with code 335, so the caller can react
		// when it closes; any other context has no result channel and gets a plain start.
		if (context instanceof Activity)
			((Activity) context).startActivityForResult(intent, 335);
		else
			context.startActivity(intent);
	}

	/**
	 * Logs the Twitter login attempt with episode and timeline names, then starts login on
	 * mActivity; needs onCreate to have set feedMetaData and mActivity.
	 */
	public void connectToTwitter() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("Episode Name", feedMetaData.getName());
		data.put("timeline name", feedMetaData.getTimelineId());
		AnalyticsAgentUtil.logEvent("Feed - Twitter Login", data);
		TwitterAuthenticationUtil.logIn(mActivity, new TwitterLoginCallback(this));
	}

	public long getCounter() {
		return counter;
	}

	/**
	 * The configured banner configuration fills the banner wrapper found in this layout.
	 */
	protected void initBanner() {
		View webContainer = findViewById(OSUtil.getResourceId("wrapper_banner_container"));
		APDynamicConfiguration.getBannerConfiguration().populateFeedBanners(this,
				(ViewGroup) webContainer);
	}

	/**
	 * Builds a new list from the current feedMetaData and replaces the fragment already in the
	 * container, or adds one if the container is empty, so repeated calls leave a single list. The
	 * local listFragment only tests occupancy and shadows the field; the field is pointed at the
	 * new fragment at the end, so later addPost and retweet updates reach the visible list.
	 */
	public void initListFragment() {

		FeedListFragment fragment = FeedListFragment.newInstance(feedMetaData);
		// Create object for transaction
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		FeedListFragment listFragment = ((FeedListFragment) (getSupportFragmentManager()
				.findFragmentById(OSUtil.getResourceId("fragmentContainer"))));

		if (listFragment != null) {
			ft.replace(OSUtil.getResourceId("fragmentContainer"), fragment);
		} else {
			ft.add(OSUtil.getResourceId("fragmentContainer"), fragment);
		}
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);

		// Commit the transaction
		ft.commitAllowingStateLoss();
        this.listFragment = fragment;
	}

	/**
	 * Refreshes the connect panel for every request code, since any returned flow may have changed
	 * the login state. Request code 2 with RESULT_OK rebuilds the list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(CombinedFeedActivity.class.getSimpleName(), "onActivityResult");
		updateConnectionContainer();
		Log.d(CombinedFeedActivity.class.getSimpleName(), "onActivityResult, requestCode: " + requestCode
				+ ", resultCode: " + resultCode);
		switch (requestCode) {
		case 2:
				if (resultCode == Activity.RESULT_OK) {
					initListFragment();
				}
			break;
		// The new post arrives as Gson JSON in the "post" extra, is parsed to FBPost and inserted
		// into the current list.
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					FBPost post = new Gson().fromJson(data.getStringExtra("post"), FBPost.class);
					Log.d(CombinedFeedActivity.class.getSimpleName(),
							"data - POST: " + data.getStringExtra("post"));
					listFragment.addPost(post);
					Log.d("Check", "CombinedFeedActivity - onActivityResult post is: "
							+ data.getStringExtra("post"));
				}
			}
			break;
		// USER_RETWEET is compared to the literal "true", so any other value, including null, sets
		// the retweet state to false for the tweet id in feed_entry_id.
		case 3: 
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					String userRetweet = data.getExtras().getString("USER_RETWEET");
					String favoriteTweetId = data.getExtras().getString("feed_entry_id");
					listFragment.updateRetweetStatus("true".equals(userRetweet), favoriteTweetId);	
				}
				Log.d("Check", "CombinedFeedActivity - onActivityResult post is: ");
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mActivity = this;
		setContentView(OSUtil.getLayoutResourceIdentifier("combined_feed_layout"));
        // Phones are locked to portrait; large and extra-large screens are locked to landscape.
        if (!(OSUtil.isLargeScreen(this)) && !(OSUtil.isXLargeScreen(this)))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		FeedUtil.sendMAUEvent(this, true);

		postButtonContainer = findViewById(OSUtil.getResourceId("post_button_container"));
		connectContainer = (ViewGroup) findViewById(OSUtil.getResourceId("connect_container"));
		connectFacebookContainer = ((ViewGroup) findViewById(OSUtil
				.getResourceId("connect_facebook_button_container")));
		connectTwitterContainer = ((ViewGroup) findViewById(OSUtil
				.getResourceId("connect_twitter_button_container")));
		ImageView closeButton = (ImageView) findViewById(OSUtil
				.getResourceId("close_button_connection_window"));
		findViewById(OSUtil.getResourceId("back_button")).setVisibility(View.GONE);
		TextView titleTv = (TextView) findViewById(OSUtil.getResourceId("feed_name"));
		ImageView externalLinkButton = (ImageView) findViewById(OSUtil.getResourceId("extrenal_link_button"));
		APEpisode episode = null;
		String id = getIntent().getStringExtra(TIMELINEID);
		// Gson yields null when the EPISODE extra is absent, leaving feedMetaData unset and the
		// title unchanged.
		episode = new Gson().fromJson(getIntent().getStringExtra(EPISODE), APEpisode.class);

		if (episode != null) {
			Log.d("CombinedFeed", "episode name is : " + episode.getName());
			feedMetaData = new FeedMetaData(id, episode.getName(), 
					episode.getFacebook_page(), 
					String.valueOf(episode.getStarts()), 
					String.valueOf(episode.getEnds()),
					episode.getExternal_link());
			feedMetaData.setWelcomeMessage(episode.getWelcome_text());
			// The welcome image is the thumb of the episode image, or null when the episode has
			// none.
			String welcomeImageUrl = episode.getImage() != null ? episode.getImage().getThumb() : null;
			feedMetaData.setWelcomeImage(welcomeImageUrl);
			feedMetaData.setEndMessage(episode.getEnd_text());
			feedMetaData.setEpisodeId(episode.getId());
			feedMetaData.setHashtags((ArrayList) episode.getHashtags());
			titleTv.setText(episode.getName());
			// The external link button is shown only when the episode has a non-empty link URL;
			// otherwise it keeps its layout visibility.
			if (!StringUtil.isEmpty(episode.getExternal_link().getUrl()))
				externalLinkButton.setVisibility(View.VISIBLE);

			logEnterFeedEvent();
		}

		FeedLayoutUtil.loadRightLogo(this,
				(ViewGroup) findViewById(OSUtil.getResourceId("right_logo_container")));

		// The external link and post listeners receive the parsed episode, which may be null.
		externalLinkButton.setOnClickListener(new ExternalLinkClickListener(this, episode));
		connectFacebookContainer.setOnClickListener(facebookConnectClickListener);
		connectTwitterContainer.setOnClickListener(twitterConnectClickListener);
		closeButton.setOnClickListener(new CloseConnectionClickListener(this));
		postButtonContainer.setOnClickListener(new PostClickListener(this, episode));

		// End time is in seconds, so it is scaled to millis before subtracting now: end 2,000 s is
		// 2,000,000 ms, and with now at 1,999,000 ms the counter is 1,000 and the task fires after
		// one second. Timer.schedule rejects a negative delay, so Math.max turns a past end into
		// an immediate run.
		long currentTimeStamp = System.currentTimeMillis();
		long timelineEndTime = ((Long.valueOf(feedMetaData.getEventsEndTime())) * 1000);
		counter = timelineEndTime - currentTimeStamp;

		timer.schedule(new CountdownTask(this), Math.max(0, counter));
		// Banner and list come last, after feedMetaData has been built, because the list fragment
		// is created from it.
		initBanner();
		initListFragment();
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Login state may change while the screen is in the background, so the panel is recomputed
		// on each resume.
		updateConnectionContainer();
		super.onResume();
	}

	/**
	 * Sets the remaining time until the feed ends, in milliseconds
	 * 
	 * @param counter
	 */
	public void setCounter(long counter) {
		this.counter = counter;
	}

	/**
	 * Update the various view components of the feed according to the login
	 * state in facebook & twitter
	 */
	public void updateConnectionContainer() {
		Log.d(CombinedFeedActivity.class.getSimpleName(), "updateConnectionContainer");
		boolean hideContainer = false;
		if ((TwitterAuthenticationUtil.isAuthenticated())
				&& (FacebookUtil.isTokenValid(FeedFBPermissions.getInstance()))) {
			connectContainer.setVisibility(View.GONE);
			Log.d(CombinedFeedActivity.class.getSimpleName(), "connectButtonsContontainer.setVisibility(View.GONE)");
		} else {
			if (TwitterAuthenticationUtil.isAuthenticated()) {
				hideContainer = true;
				connectTwitterContainer.setVisibility(View.GONE);
				Log.d(CombinedFeedActivity.class.getSimpleName(), "twConnectButton.setVisibility(View.GONE)");
			}
			if (FacebookUtil.isTokenValid(FeedFBPermissions.getInstance())) {
				hideContainer = true;
				connectFacebookContainer.setVisibility(View.GONE);
				Log.d(CombinedFeedActivity.class.getSimpleName(), "fbConnectButton.setVisibility(View.GONE)");
			}
		}

		// adjust the positioning of the connect options layout
		if (hideContainer && !OSUtil.isXLargeScreen(mActivity) && !OSUtil.isLargeScreen(mActivity)) {
			View connectButtonsContainer = findViewById(OSUtil.getResourceId("connect_button_container"));
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					connectButtonsContainer.getLayoutParams());
			layoutParams.setMargins(OSUtil.convertDPToPixels(80), OSUtil.convertDPToPixels(13),
					OSUtil.convertDPToPixels(80), 0);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			layoutParams.addRule(RelativeLayout.BELOW, OSUtil.getResourceId("connect_text"));
			connectButtonsContainer.setLayoutParams(layoutParams);
		}
	}

}
