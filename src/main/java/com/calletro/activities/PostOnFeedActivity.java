/*
 * Composes a text post or a reply and shares it to Facebook or Twitter; on the Twitter tab the
 * length limit is 140 characters minus the appended hashtags. launchActivityForResult serializes
 * the Facebook post and the episode to JSON with Gson and joins the hashtags into one extra.
 * onCreate decodes these extras, sizes the character counter, and wires the tab toggle, the post
 * button and the text watcher. Selection, character count, post text and button state live in
 * instance fields, and the static accessors at the end read and write them from outside.
 * updateTabs turns that state into button and progress visibility; when a Facebook post is passed,
 * the screen replies to it and the Twitter toggle is never wired.
 */
package com.calletro.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.feed.model.APEpisode;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.facebook.loader.ApFbCommentRequest;
import com.calletro.util.facebook.loader.ApFbPostToFeedRequest;
import com.calletro.util.facebook.model.opengraph.json.FBPost;
import com.calletro.util.facebook.permissions.FeedFBPermissions;
import com.calletro.util.twitter.TwitterAuthenticationUtil;
import com.calletro.util.twitter.loader.TwitterUpdateStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.CharCountWatcher;
import unnamed.FeedCommentCallback;
import unnamed.FeedPostCallback;
import unnamed.FbTokenCallback;
import unnamed.PostButtonClickListener;
import unnamed.TwitterLoginCallback2;
import unnamed.TwitterStatusCallback;

public class PostOnFeedActivity extends APBaseActivity {

	private static final String FB_IDENTIFIER = "fb_identifier";
	/**
	 * This is the total length budget; onCreate subtracts the hashtag string's length from it to
	 * get maxChars.
	 */
	private static final int MAX_CHARS = 140;
	private static String TWITTER_HASHTAGS_KEY = "twitter_hashtags";
	private static String EPISODE_KEY="episode_key";
	public static final String POST="post";
	
	/**
	 * The hashtag tags from the intent, each followed by one space; the trailing space also counts
	 * against the limit.
	 */
	public String hashtags;
	/**
	 * episodeName and episodeId stay empty strings rather than null when no episode was passed.
	 */
	public String episodeName = "";
	public String episodeId = "";
	/**
	 * Set to this in onCreate, and used as the Context for the Facebook token request in both
	 * login paths.
	 */
	private Activity activity;
	private ViewGroup progressBarContainer;
	private APEpisode episode;
	private String postText;
	/**
	 * When true, neither a new feed post nor a comment is sent on Facebook; it is set from outside
	 * through setCommentsDisabled.
	 */
	private boolean commentsDisabled = false;
	

	public int maxChars;
	/**
	 * false means the Facebook tab; ShareClickListener flips it.
	 */
	private boolean twitterSelected = false;
	private TextView postButton;
	/**
	 * Written from outside through setCharCount; updateTabs compares it with maxChars.
	 */
	private int charCount = 0;
	public FBPost fbPost;
	private ViewGroup postButtonContainer;
	private String fbIdentifier;
	/**
	 * Holds the last value passed to setShareButtonEnabled; the updateTabs call in onCreate
	 * replaces the initial true.
	 */
	private boolean shareEnabled = true;
	private ArrayList<String> tags;
	private ProgressBar progressBar;

	
	/**
	 * If fbPost or episode is null, Gson writes the JSON text "null", which onCreate decodes back
	 * to null.
	 */
	public static void launchActivityForResult(Activity activity, String fbIdentifier, FBPost fbPost, int requestCode, List<String> hashTags, APEpisode episode) {
		Intent intent = new Intent(activity, PostOnFeedActivity.class);
		intent.putExtra(FB_IDENTIFIER, fbIdentifier);
		Gson gson = new Gson();
		intent.putExtra(POST, gson.toJson(fbPost));
		intent.putExtra(EPISODE_KEY, gson.toJson(episode));
		
		// A null list gives an empty string and the full 140; for example, ["#a", "#bc"] becomes
		// "#a #bc " (7 characters), so maxChars is 133.
		String fullTwitterTags="";
		if(hashTags!=null){
			for(String tag : hashTags){
				fullTwitterTags+=tag + " ";
			}
		}
		intent.putExtra(TWITTER_HASHTAGS_KEY, fullTwitterTags);
		
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because a window feature cannot
		// be requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(OSUtil.getLayoutResourceIdentifier("combined_feed_post_layout"));
		activity = this;
		// Large and extra-large screens are locked to landscape, and all other sizes to portrait.
		if (OSUtil.isLargeScreen(this) || OSUtil.isXLargeScreen(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Gson gson = new Gson();
		// A missing extra or the text "null" gives a null episode, so the name and id stay empty.
		episode = gson.fromJson(getIntent().getStringExtra(EPISODE_KEY), APEpisode.class);
		if (episode != null) {
			this.episodeName = episode.getName();
			this.episodeId = episode.getId();
		}
		
		fbIdentifier = getIntent().getStringExtra(FB_IDENTIFIER);
		final EditText postTextEdit = (EditText) findViewById(OSUtil.getResourceId("post_edittext"));
		final ProgressBar progressBarCount = (ProgressBar) findViewById(OSUtil.getResourceId("post_dialog_progress_bar"));
		final TextView charCountTextView = (TextView) findViewById(OSUtil.getResourceId("number_of_chars"));
		final TextView maxCharsTextView = (TextView) findViewById(OSUtil.getResourceId("max_of_chars"));
		final ImageView shareBt = (ImageView) findViewById(OSUtil.getResourceId("post_button_selector_button"));
		postButtonContainer = (ViewGroup) findViewById(OSUtil.getResourceId("post_button_container"));
		postButton = (TextView)findViewById(OSUtil.getResourceId("post_button"));
		progressBar = (ProgressBar) findViewById(OSUtil.getResourceId("progressbar"));
		progressBarContainer = (ViewGroup) findViewById(OSUtil.getResourceId("post_dialog_progress_bar_container"));
		hashtags = getIntent().getStringExtra(TWITTER_HASHTAGS_KEY);
		// hashtags must not be null here; launchActivityForResult always stores at least an empty
		// string.
		maxChars = MAX_CHARS - hashtags.length();
		maxCharsTextView.setText(" / " + maxChars);
		progressBarCount.setMax(maxChars);
		Gson g = new Gson();
		// A non-null fbPost puts the screen into reply mode.
		fbPost = g.fromJson(getIntent().getStringExtra(POST), FBPost.class);
		// In reply mode only the hint changes, and the toggle gets no listener, so Twitter cannot
		// be selected.
		if (fbPost != null) {
			postTextEdit.setHint(getString(OSUtil.getStringResourceIdentifier("write_a_comment_hint")));
		} else {
			shareBt.setOnClickListener(new ShareClickListener());
		}
		// With charCount still 0, this first call leaves the post button disabled in every mode.
		updateTabs(shareBt);
		postButtonContainer.setOnClickListener(new PostButtonClickListener(this));
		postTextEdit.addTextChangedListener(new CharCountWatcher(this, charCountTextView, progressBarCount));

	}

	/**
	 * Each tap flips between Facebook and Twitter and then redraws the tab state.
	 */
	final class ShareClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View shareBt) {
			twitterSelected = !twitterSelected;
			Log.d("PostOnFeedActivity", "isTwitter: " + twitterSelected);
			updateTabs((ImageView) shareBt);
		}
	}
	
	/**
	 * On the Twitter tab the button is enabled only for 1 <= charCount <= maxChars; with maxChars
	 * 133, a count of 134 disables it and shows the progress wrapper. On the Facebook tab any
	 * non-zero count enables it, with no length cap. In reply mode it is always disabled and the
	 * wrapper is shown.
	 */
	private void updateTabs(ImageView shareBt) {
		if (fbPost == null) {
			if (twitterSelected) {
				// twitter icon
				shareBt.setImageResource(OSUtil.getDrawableResourceIdentifier("combined_feed_post_tabs_twitter"));
				progressBarContainer.setVisibility(View.VISIBLE);
				if (charCount > maxChars || charCount <= 0) {
					// Character count exceeds max or is empty
					setShareButtonEnabled(false);
					// At zero the wrapper's visibility is left as it was; only an over-limit count
					// makes it visible.
					if (charCount > 0){
						setProgressVisible(true);
					}
				} else {
					setShareButtonEnabled(true);
					setProgressVisible(false);
				}
			} else {
                   // facebook icon
				 shareBt.setImageResource(OSUtil.getDrawableResourceIdentifier("combined_feed_post_tabs_facebook"));
				// The Facebook tab has no counter, so the count container is removed from the
				// layout.
				progressBarContainer.setVisibility(View.GONE);
				
				if(charCount > 0) {
					setShareButtonEnabled(true);
				} else {
					setShareButtonEnabled(false);
				}
			}
		} else {
			shareBt.setImageResource(OSUtil.getDrawableResourceIdentifier("combined_feed_post_tabs_twitter_disable"));
			progressBarContainer.setVisibility(View.GONE);
			setShareButtonEnabled(false);
			setProgressVisible(true);
		}
	}
	
	
	/**
	 * Requests a token with the feed permission set and passes an FbTokenCallback bound to this
	 * activity.
	 */
	private void loginFacebook() {
		FacebookUtil.getFBToken(AppData.getFacebookAppId(), activity, false, new FbTokenCallback(this), FeedFBPermissions.getInstance());
	}

	/**
	 * Without an identifier nothing happens. With a valid token, non-empty postText becomes a new
	 * feed post when fbPost is null, or otherwise a comment on fbPost's post id; commentsDisabled
	 * blocks both. Without a valid token it starts login instead and sends nothing.
	 */
	private void shareToFacebook() {
		if (StringUtil.isEmpty(fbIdentifier)) {
			return;
		}
		if (FacebookUtil.isTokenValid(FeedFBPermissions.getInstance())) {
			if (!StringUtil.isEmpty(postText)) {
				if (fbPost == null && !commentsDisabled) {
					ApFbPostToFeedRequest fbe = new ApFbPostToFeedRequest(fbIdentifier, postText, new FeedPostCallback(this));
					fbe.execute();

				} else if (!commentsDisabled){
					Log.d("PostOnFeedActivity","trying to comment");
					ApFbCommentRequest fbe = new ApFbCommentRequest(fbPost.getPost_id(), postText, new FeedCommentCallback(this));
					fbe.execute();
				} 
			}
		} else {
			loginFacebook();
		}
	}

	/**
	 * Empty text does nothing; if the user is not authenticated, login is started instead of a
	 * status update.
	 */
	private void shareToTwitter() {
		if (!StringUtil.isEmpty(postText)) {
				if (TwitterAuthenticationUtil.isAuthenticated()) {
					TwitterUpdateStatus tus = new TwitterUpdateStatus(this, postText, new TwitterStatusCallback(this));
					tus.execute();
				} else {
					TwitterAuthenticationUtil.logIn(this, new TwitterLoginCallback2(this));
				}
		}
	}
	
	/**
	 * The disabled look uses background alpha 70 of 255 and white text with alpha 0x4d (77 of
	 * 255); shareEnabled records which state was applied.
	 */
	private void setShareButtonEnabled(boolean isEnabled) {
		if (isEnabled) {
			postButtonContainer.setBackgroundResource(OSUtil.getDrawableResourceIdentifier("combined_feed_share_button_selector"));
			postButtonContainer.getBackground().setAlpha(255);
			postButton.setTextColor(Color.parseColor("#ffffff"));
		} else {
			postButtonContainer.setBackgroundResource(OSUtil.getDrawableResourceIdentifier("combined_feed_share_button_disable"));
			postButtonContainer.getBackground().setAlpha(70);
			postButton.setTextColor(Color.parseColor("#4dffffff"));
		}
		shareEnabled = isEnabled;
	}

	
	/**
	 * The wrapper is looked up again on every call rather than kept in a field.
	 */
	private void setProgressVisible(boolean isVisible) {
		if (isVisible) {
			((ViewGroup)findViewById(OSUtil.getResourceId("post_dialog_progress_bar_wrapper"))).setVisibility(View.VISIBLE);
		} else {
			((ViewGroup)findViewById(OSUtil.getResourceId("post_dialog_progress_bar_wrapper"))).setVisibility(View.GONE);
		}
	}

	/*
	 * Public methods to access fields from other classes - 
	 * 
	 */
	
	public static boolean isTwitterSelected(PostOnFeedActivity postOnFeedActivity) {
		// Changing fields through these accessors redraws nothing; the button and progress change
		// only through setShareButtonState, showProgress or updateTabs.
		return postOnFeedActivity.twitterSelected;
	}

	public static boolean isShareEnabled(PostOnFeedActivity postOnFeedActivity) {
		return postOnFeedActivity.shareEnabled;
	}
	
	public static String getPostText(PostOnFeedActivity postOnFeedActivity) {
		return postOnFeedActivity.postText;
	}
	public static void setPostText(PostOnFeedActivity postOnFeedActivity, String tempText) {
		postOnFeedActivity.postText = tempText;
	}

	public static void setCommentsDisabled(PostOnFeedActivity postOnFeedActivity, boolean disabled) {
		postOnFeedActivity.commentsDisabled  = disabled;
	}

	public static int getCharCount(PostOnFeedActivity postOnFeedActivity) {
		return postOnFeedActivity.charCount;
	}

	public static void setCharCount(PostOnFeedActivity postOnFeedActivity,	int charCount) {
		postOnFeedActivity.charCount = charCount;
	}

	public static void setShareButtonState(PostOnFeedActivity postOnFeedActivity, boolean isEnabled) {
		postOnFeedActivity.setShareButtonEnabled(isEnabled);
	}

	public static void showProgress(PostOnFeedActivity postOnFeedActivity, boolean isVisible) {
		postOnFeedActivity.setProgressVisible(isVisible);
	}

	public static ProgressBar getProgressBar(PostOnFeedActivity postOnFeedActivity) {
		return postOnFeedActivity.progressBar;
	}

	/**
	 * Follows the same steps as shareToTwitter, reading the text from the instance passed in.
	 */
	public static void postToTwitter(PostOnFeedActivity postOnFeedActivity) {
		if (!StringUtil.isEmpty(postOnFeedActivity.postText)) {
			if (TwitterAuthenticationUtil.isAuthenticated()) {
				TwitterUpdateStatus tus = new TwitterUpdateStatus(postOnFeedActivity, postOnFeedActivity.postText, new TwitterStatusCallback(postOnFeedActivity));
				tus.execute();
			} else {
				TwitterAuthenticationUtil.logIn(postOnFeedActivity, new TwitterLoginCallback2(postOnFeedActivity));
			}
		}
	}

	/**
	 * Checks in the same order as shareToFacebook: identifier, token, text, and then new post
	 * versus comment.
	 */
	public static void postToFacebook(PostOnFeedActivity postOnFeedActivity) {
		if (StringUtil.isEmpty(postOnFeedActivity.fbIdentifier)) {
			return;
		}
		if (FacebookUtil.isTokenValid(FeedFBPermissions.getInstance())) {
			if (!StringUtil.isEmpty(postOnFeedActivity.postText)) {
				if (postOnFeedActivity.fbPost == null && !postOnFeedActivity.commentsDisabled) {
					ApFbPostToFeedRequest fbe = new ApFbPostToFeedRequest(postOnFeedActivity.fbIdentifier, postOnFeedActivity.postText, new FeedPostCallback(postOnFeedActivity));
					fbe.execute();

				} else if (!postOnFeedActivity.commentsDisabled){
					Log.d("PostOnFeedActivity","trying to comment");
					ApFbCommentRequest fbe = new ApFbCommentRequest(postOnFeedActivity.fbPost.getPost_id(), postOnFeedActivity.postText, new FeedCommentCallback(postOnFeedActivity));
					fbe.execute();
				} 
			}
		} else {
			// Uses the stored activity field as the context, so onCreate must already have run on
			// this instance.
			FacebookUtil.getFBToken(AppData.getFacebookAppId(), postOnFeedActivity.activity, false,
					new FbTokenCallback(postOnFeedActivity), FeedFBPermissions.getInstance());
		}
	}

	

}
