/*
 * Shows one feed item in detail. Three launchers pass different extras: a Facebook post with its
 * page id, an image holder for tweets, or a post plus a request code and a post-on-feed flag. On
 * first creation onCreate adds exactly one fragment: CommentsFragment when a page id is present,
 * TwitterItemFragment when the holder marks a tweet, and FeedItemFragment otherwise. When the flag
 * is set it opens PostOnFeedActivity at once; a RESULT_OK for request code 1 adds a
 * CommentsFragment for the returned post and sets that post as this screen's result.
 */
package com.calletro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.feed.model.APEpisode;
import com.calletro.feed.model.APFeedEntry;
import com.calletro.feed.util.FeedLayoutUtil;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.OSUtil;
import com.calletro.util.facebook.model.opengraph.json.FBPost;
import com.google.gson.Gson;

import unnamed.CommentsFragment;
import unnamed.FeedItemFragment;
import unnamed.TwitterItemFragment;

public class FeedItemActivity extends APBaseFragmentActivity {

	/**
	 * Private extra keys, read only by this class's launchers and onCreate.
	 */
	private static final String IMAGE_HOLDER_KEY = "image_holder";

	private static final String EPISODE_KEY = "episode";

	private static final String REQUEST_CODE_KEY = "request_code";

	private static final String POST_ON_FEED_FLAG_KEY = "post_on_feed_flag";

	/**
	 * Parsed in onCreate and reused when rebuilding comments in onActivityResult.
	 */
	private APEpisode episode;

	public static final String POST_DATA = "post_data";

	private FeedItemFragment feedItemFragment;

	private TwitterItemFragment twitterFragment;

	private CommentsFragment commentsFragment;

	private int requestCodeValue;

	public FeedItemActivity() {

	}

	/**
	 * The post JSON travels under comments_data; the page id selects the comments path in
	 * onCreate.
	 */
	public static void launchFeedItemActivity(Context context, String postJson, String fbPageId, APEpisode episode) {
		Intent intent = new Intent(context, APDynamicConfiguration.getFeedItemClass());
		intent.putExtra("facebook_page_id", fbPageId);
		intent.putExtra("comments_data", postJson);
		intent.putExtra(EPISODE_KEY, new Gson().toJson(episode));
		context.startActivity(intent);
	}

	/**
	 * Started for result with code 3, which CombinedFeedActivity handles by reading retweet
	 * extras; the context must be an Activity.
	 */
	public static void launchFeedItemActivityForResult(Context context, ImageHolder imageHolder, APEpisode episode) {
		Intent intent = new Intent(context, APDynamicConfiguration.getFeedItemClass());
		intent.putExtra(IMAGE_HOLDER_KEY, new Gson().toJson(imageHolder));
		intent.putExtra(EPISODE_KEY, new Gson().toJson(episode));
		((Activity) context).startActivityForResult(intent, 3);
	}

	/**
	 * The caller's request code is also stored as an extra, so onCreate can reuse it when
	 * launching PostOnFeedActivity; a non-zero code together with a true flag triggers that
	 * launch.
	 */
	public static void launchFeedItemActivityForResult(Context context, String postJson, String fbPageId, 
			APEpisode episode, int requestCode, boolean startPostOnFeedAtEndOfThisActivity) {
		Intent intent = new Intent(context, APDynamicConfiguration.getFeedItemClass());
		intent.putExtra("facebook_page_id", fbPageId);
		intent.putExtra("comments_data", postJson);
		intent.putExtra(EPISODE_KEY, new Gson().toJson(episode));
		intent.putExtra(REQUEST_CODE_KEY, requestCode);
		intent.putExtra(POST_ON_FEED_FLAG_KEY, startPostOnFeedAtEndOfThisActivity);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	protected void initBanner() {
		View webContainer = findViewById(OSUtil.getResourceId("wrapper_banner_container"));
		APDynamicConfiguration.getBannerConfiguration().populateFeedBanners(this, (ViewGroup)webContainer);
	}

	/**
	 * Does nothing without a page id; the data is parsed as an FBPost and its comments fragment is
	 * added to the container.
	 */
	protected void initFbFragments(String data, String fbPageId, APEpisode episode) {
		if (fbPageId != null) {
			commentsFragment = CommentsFragment.newInstance(new Gson().fromJson(data, FBPost.class), fbPageId, episode);
			Log.d("CombinedFeed", "creating fragment: CommentsListFragment");
			Fragment commentsFragment = this.commentsFragment;

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			// Add new fragment
			ft.add(OSUtil.getResourceId("fragmentContainer"), commentsFragment);
			ft.setTransition(FragmentTransaction.TRANSIT_NONE);

			// Commit the transaction
			ft.commitAllowingStateLoss();
		}
	}
	
	/**
	 * Here the data is parsed as an APFeedEntry rather than an FBPost.
	 */
	protected void initFragments(String data, APEpisode episode) {
		feedItemFragment = FeedItemFragment.newInstance(new Gson().fromJson(data, APFeedEntry.class), episode);
		Log.d("CombinedFeed", "creating fragment: CombinedFeedItemFragment");
		Fragment feedCombinedItemFragment = this.feedItemFragment;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Add new fragment
		ft.add(OSUtil.getResourceId("fragmentContainer"), feedCombinedItemFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);

		// Commit the transaction
		ft.commitAllowingStateLoss();

	}

	/**
	 * A null holder adds no fragment.
	 */
	protected void initTwitterFragments(ImageHolder holder, APEpisode episode) {
		if (holder != null) {
			twitterFragment = TwitterItemFragment.newInstance(holder, episode);
			Log.d("CombinedFeed", "creating fragment: CombinedTwitterItemFragment");
			Fragment feedCombinedItemFragment = this.twitterFragment;
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			// Add new fragment
			ft.add(OSUtil.getResourceId("fragmentContainer"), feedCombinedItemFragment);
			ft.setTransition(FragmentTransaction.TRANSIT_NONE);

			// Commit the transaction
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * Request code 1 with RESULT_OK expects a non-null intent carrying the post JSON. Old comments
	 * are cleared, comments for the returned post are added using the original page id, and the
	 * post is re-serialized into this screen's result so a caller such as CombinedFeedActivity can
	 * add it to its list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				Log.d("Check", "feedItemActivity - onActivityResult");
				if(commentsFragment != null){
				commentsFragment.clearComments();
				}
				FBPost post = new Gson().fromJson(data.getStringExtra("post"), FBPost.class);
				initFbFragments(data.getStringExtra("post"), getIntent().getStringExtra("facebook_page_id"), episode);
				Intent intent = new Intent();
				Log.d("Check", "feedItemActivity - onActivityResult post is: " + new Gson().toJson(post) );
				intent.putExtra("post", new Gson().toJson(post));
				setResult(RESULT_OK, intent);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(OSUtil.getLayoutResourceIdentifier("combined_feed_detailed_item"));
        // Same orientation rule as the feed screen: portrait on phones, landscape on large
        // screens.
        if (!(OSUtil.isLargeScreen(this)) && !(OSUtil.isXLargeScreen(this)))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		TextView titleTv = (TextView) findViewById(OSUtil.getResourceId("feed_name"));
		// Null when the episode extra is absent, and the title then keeps its layout text.
		episode = new Gson().fromJson(getIntent().getStringExtra(EPISODE_KEY), APEpisode.class);
		if (episode != null) { 
			titleTv.setText(episode.getName());
		}

		// Null for Facebook launches, which carry no image holder.
		ImageHolder holder = new Gson().fromJson(getIntent().getStringExtra(IMAGE_HOLDER_KEY), ImageHolder.class);
		// first try to get type from the image holder
		boolean feedEntryIsTweet = ((holder != null) && ("FEED_TYPE_TWEET".equals(holder.getExtension("feed_entry_type"))));
		String fbPageId = getIntent().getStringExtra("facebook_page_id");
		// Restored state takes priority, then the page id, then the tweet check; any other launch
		// falls through to the generic item fragment.
		if (savedInstanceState != null) {
			// the fragment manager restores the previously added fragment
		} else if (fbPageId != null) {
			initFbFragments(getIntent().getStringExtra("comments_data"), fbPageId, episode);
		} else {
			if (feedEntryIsTweet)   // twitter feed
				initTwitterFragments(holder, episode);
			else
				initFragments(getIntent().getStringExtra("comments_data"), episode);
		}

		// The back button is hidden but still gets a finish listener.
		findViewById(OSUtil.getResourceId("back_button")).setVisibility(View.GONE);;
		findViewById(OSUtil.getResourceId("back_button")).setOnClickListener(new CloseClickListener(this));
		
		// when a request code and the post flag were passed, launch the post on feed activity right away
		if (savedInstanceState == null && (getIntent().getIntExtra(REQUEST_CODE_KEY, 0) != 0) &&
				getIntent().getBooleanExtra(POST_ON_FEED_FLAG_KEY, false)){
			PostOnFeedActivity.launchActivityForResult(
					this,
					getIntent().getStringExtra("facebook_page_id"),
					new Gson().fromJson(getIntent().getStringExtra("comments_data"), FBPost.class),
					getIntent().getIntExtra(REQUEST_CODE_KEY, 0),null,
					episode					
					);
		}
		
		// The logo and banner are filled after the content fragment has been chosen.
		FeedLayoutUtil.loadRightLogo(this, (ViewGroup) findViewById(OSUtil
				.getResourceId("right_logo_container")));
		initBanner();
	}
	
	/**
	 * Simple close click listener;
	 * 
	 */
	static final class CloseClickListener implements View.OnClickListener {

		/**
		 * Must be an Activity, because onClick casts it in order to finish it.
		 */
		private Context context;

		public CloseClickListener(Context c) {
			context = c;
		}

		@Override
		public final void onClick(View view) {
			((Activity) context).finish();
		}

	}
}
