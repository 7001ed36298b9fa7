/*
 * Shows a shared bar of chat friends who are online, with a chat panel that opens when a friend is
 * tapped. getInstanceForContext keeps one static instance, and loadView and loadViewInContainer
 * move it into the container found by tag. initFacebook runs a loader whose onTaskComplete fills
 * fbFriendsWatching, connects the chat and starts a 30 s refresh timer. Each refresh builds
 * displayedFriends from chatView.getOnlineUsers() plus the static invited list, then posts
 * rebuildWatchingList to the UI thread. didLogin sets currentUserId, and startWatchingSession and
 * stopWatchingSession do nothing until it is set.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.activities.FriendInviteActivity;
import com.calletro.activities.Player;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.loader.APFBFriendsWatchingLoader;
import com.calletro.util.facebook.model.FBPreLoginData;
import com.calletro.util.facebook.model.opengraph.json.FBFriendWatching;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FBFriendsList;
import com.calletro.util.facebook.permissions.ChatFBPermissions;
import com.calletro.util.facebook.xmpp.FacebookChatManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.ChatState;

public class FriendsWatchingView extends LinearLayout implements View.OnClickListener,
		AsyncTaskListener<FBModel>, FacebookChatManager.FacebookChatListener
{
	/**
	 * A delay of 7700 ms (7.7 s), in the unit that startHideTask takes as waitingTime.
	 */
	protected static final int CHAT_HIDE_TIME = 7700;

	/**
	 * Preference key for the on/off switch. The constructor and chatStartRunnable read it with a
	 * default of false, and toggleWatching writes it.
	 */
	public static final String IS_FRIEND_WATCHING_VIEW_ENABLED = "friendsWatchingView_enable";

	/**
	 * The single shared view. getInstanceForContext creates it lazily and teardownChat sets it
	 * back to null.
	 */
	private static FriendsWatchingView instance;
	/**
	 * The friends list from the last onTaskComplete, kept statically;
	 * addFriendToInvitedFriendsChattingList searches it, so it is only filled after a load.
	 */
	private static FBFriendsList friendsList;
	public RelativeLayout watchingBar;
	private Context context;
	private LinearLayout friendsListLayout;
	public FacebookChatView chatView;
	private Timer hideTimer;
	public TextView loadingLabel;
	private double watchingOffset;
	public String itemId;
	private String itemName;
	private boolean isChannel;
	private int watchingCount;

	// XMPP
	public HashMap<String, FBFriendWatching> fbFriendsWatching;
	/**
	 * Read by refreshDisplayedFriends and clearInvitedFriends, each of which skips its work on it
	 * while it is null.
	 */
	public ArrayList<String> friendsWatchingIds;
	private ArrayList<String> pendingFriendIds;
	/**
	 * The id cut out of the chat login id by cleanUserId in didLogin; while it is null,
	 * startWatchingSession and stopWatchingSession do nothing.
	 */
	private String currentUserId;
	public boolean isChatViewOpen = false;
	public boolean chatFirstLoading = true;
	private Timer refreshTimer;
	/**
	 * Static bar state: true after showFriendsWatching shows the bar, false after it hides it or
	 * after a detach; the static loadView uses it to skip reloading an open view.
	 */
	public static boolean isOpen = false;
	private String sessionUserName;
	/**
	 * Makes didLogin start the watching session only on the first login.
	 */
	private boolean firstLogin = true;

	// Private
	private boolean watchingEnabled;
	/**
	 * Lets onLayout run its one-time setup (invite visibility and the login request) on the first
	 * layout pass only.
	 */
	private boolean layoutInitialized = false;
	public boolean friendsLoaded;
	private boolean loadingComplete = false;
	/**
	 * Rebuilt from scratch on each refresh and sorted in rebuildWatchingList; its size tells the
	 * rebuild how many child views to keep.
	 */
	private ArrayList<FBFriendWatching> displayedFriends = new ArrayList<FBFriendWatching>();
	/**
	 * Static, so invited friends are shared by every instance; onDetachedFromWindow and
	 * stopWatchingSession clear it through clearInvitedFriends.
	 */
	private static ArrayList<FBFriendWatching> invitedFriendsChattingList = new ArrayList<FBFriendWatching>();

	/**
	 * A Handler made without a Looper binds to the thread that builds the view; refresh work that
	 * runs on the Timer thread posts its rebuild through it.
	 */
	private final Handler uiHandler = new Handler();
	/**
	 * Reads the preference again when it runs and connects the chat if it is on, or disconnects it
	 * if it is off.
	 */
	private Runnable chatStartRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			if (PreferenceUtil.getInstance().getBooleanPref(IS_FRIEND_WATCHING_VIEW_ENABLED, false))
			{
				chatView.connectToFacebook();
			}
			else
			{
				chatView.disconnectFromFacebook();
			}
		}
	};
	/**
	 * Posted 30 s after a failed load by handleException, and removed in onDetachedFromWindow so
	 * that no retry runs after a detach.
	 */
	private final Runnable retryLoadRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			initFacebook();
		}
	};
	private View inviteContainer;
	private View inviteButtons;

	/**
	 * Private, so instances come only from getInstanceForContext. Inflating with attachToRoot true
	 * puts the layout inside this view, so the findViewById calls below search its children.
	 */
	private FriendsWatchingView(Context context)
	{
		super(context);
		final long start = System.currentTimeMillis();

		isChatViewOpen = false;
		chatFirstLoading = true;
		firstLogin = true;
		layoutInitialized = false;
		loadingComplete = false;

		this.context = context;

		final LayoutInflater inflater = LayoutInflater.from(context);
		final View v = inflater.inflate(OSUtil.getLayoutResourceIdentifier("friends_watching_view"), this, true);

		watchingBar = (RelativeLayout) findViewById(OSUtil.getResourceId("friends_watching_bar"));

		Drawable watchingBarDrawable = null;

		// The bar background depends on whether the social bar is enabled
		if (AppData.getAPAccount().isSocialbarEnabled())
			watchingBarDrawable = getResources().getDrawable(
					OSUtil.getDrawableResourceIdentifier("friends_watching_bar_bg"));
		else
			watchingBarDrawable = getResources().getDrawable(
					OSUtil.getDrawableResourceIdentifier("friends_watching_bar_reg_bg"));

		watchingBar.setBackgroundDrawable(watchingBarDrawable);

		chatView = (FacebookChatView) findViewById(OSUtil.getResourceId("friends_chat_view"));
		chatView.setFacebookChatListener(this);

		// close chat view
		chatView.setCloseOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				closeChatView();
			}
		});

		inviteContainer = findViewById(OSUtil.getResourceId("friends_watching_invite_container"));
		// The invite controls start hidden until setInviteVisible(true).
		inviteContainer.setVisibility(View.INVISIBLE);
		inviteButtons = findViewById(OSUtil.getResourceId("friends_watching_invite_buttons"));
		inviteButtons.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				openInviteActivity(FriendsWatchingView.this);
			}
		});

		this.loadingLabel = (TextView) this.findViewById(OSUtil.getResourceId("friends_watching_loading_label"));
		Log.v("FBChat", "Setting text to loading");
		this.loadingLabel.setText(context.getString(OSUtil.getStringResourceIdentifier("fb_chat_loading")));
		this.loadingLabel.setVisibility(View.VISIBLE);

		Resources resources = context.getResources();
		float profileHeight = resources.getDimension(OSUtil.getResourceIdentifier("friends_watching_profile_height",
				"dimen"));
		// Only the constructor reads the stored switch; initViews repeats the view setup without
		// it.
		watchingEnabled = PreferenceUtil.getInstance().getBooleanPref(IS_FRIEND_WATCHING_VIEW_ENABLED, false);

	}

	/**
	 * Static accessor that HideTask uses to reach the Activity for runOnUiThread.
	 */
	public static Context getViewContext(FriendsWatchingView view)
	{
		return view.context;
	}

	/**
	 * Scans the list layout's children in order, skips any that are not WatchingFriendView and
	 * returns the first whose friend equals the given one, or null when there is none.
	 */
	private WatchingFriendView findWatchingFriendView(FBFriendWatching friend)
	{
		WatchingFriendView viewResult = null;
		friendsListLayout = (LinearLayout) findViewById(OSUtil.getResourceId("friends_watching_list"));
		for (int i = 0; i < friendsListLayout.getChildCount(); i++)
		{
			if (friendsListLayout.getChildAt(i) instanceof WatchingFriendView)
			{
				WatchingFriendView v = (WatchingFriendView) friendsListLayout.getChildAt(i);
				if (v.getFriend().equals(friend))
				{
					viewResult = v;
					break;
				}
			}
		}
		return viewResult;
	}

	/**
	 * Builds the pre-login screen from string and drawable resources and asks FacebookUtil for a
	 * token. The context must be an Activity because of the cast. Success turns watching on,
	 * starts the session and refreshes the list; failure only turns watching off.
	 */
	private void requestFacebookLogin()
	{
		String mTitle = this
				.getResources()
				.getString(OSUtil.getStringResourceIdentifier("fb_pre_login_title"));
		String mLabel1 = this.getResources().getString(
				OSUtil.getStringResourceIdentifier("fb_pre_login_desc1"));
		String mLabel2 = this.getResources().getString(
				OSUtil.getStringResourceIdentifier("fb_pre_login_desc2"));
		String mLabel3 = this.getResources().getString(
				OSUtil.getStringResourceIdentifier("fb_pre_login_desc3"));
		String mLabel4 = this.getResources().getString(
				OSUtil.getStringResourceIdentifier("fb_pre_login_desc4"));

		final Drawable mImage = this.getResources().getDrawable(
				OSUtil.getDrawableResourceIdentifier("pre_login_image"));

		FBPreLoginData data = new FBPreLoginData(mTitle, mLabel1, mLabel2, mLabel3, mLabel4, mImage,
				OSUtil.getLayoutResourceIdentifier("pre_facebook_login_screen"));
		FacebookUtil.getFBToken(AppData.getProperty("facebookAppId"), (Activity) context,
				data, false, new FBStaticListener()
				{

					@Override
					public void loginSucceded(boolean fbLoginSucceded)
					{
						watchingEnabled = true;
						startWatchingSession();
						refreshDisplayedFriends();
					}

					@Override
					public void loginFailed()
					{
						watchingEnabled = false;
					}

				}, ChatFBPermissions.getInstance());
	}

	/**
	 * Runs the same inflate and wiring steps as the constructor, but leaves watchingEnabled as it
	 * is.
	 */
	private void initViews(Context context)
	{

		final LayoutInflater inflater = LayoutInflater.from(context);
		final View v = inflater.inflate(OSUtil.getLayoutResourceIdentifier("friends_watching_view"), this, true);

		watchingBar = (RelativeLayout) findViewById(OSUtil.getResourceId("friends_watching_bar"));

		Drawable watchingBarDrawable = null;

		// The bar background depends on whether the social bar is enabled
		if (AppData.getAPAccount().isSocialbarEnabled())
			watchingBarDrawable = getResources().getDrawable(
					OSUtil.getDrawableResourceIdentifier("friends_watching_bar_bg"));
		else
			watchingBarDrawable = getResources().getDrawable(
					OSUtil.getDrawableResourceIdentifier("friends_watching_bar_reg_bg"));

		watchingBar.setBackgroundDrawable(watchingBarDrawable);

		chatView = (FacebookChatView) findViewById(OSUtil.getResourceId("friends_chat_view"));
		chatView.setFacebookChatListener(this);

		// close chat view
		chatView.setCloseOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				closeChatView();
			}
		});

		inviteContainer = findViewById(OSUtil.getResourceId("friends_watching_invite_container"));
		inviteContainer.setVisibility(View.INVISIBLE);
		inviteButtons = findViewById(OSUtil.getResourceId("friends_watching_invite_buttons"));
		inviteButtons.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				openInviteActivity(FriendsWatchingView.this);
			}
		});

		this.loadingLabel = (TextView) this.findViewById(OSUtil.getResourceId("friends_watching_loading_label"));
		Log.v("FBChat", "Setting text to loading");
		this.loadingLabel.setText(context.getString(OSUtil.getStringResourceIdentifier("fb_chat_loading")));
		this.loadingLabel.setVisibility(View.VISIBLE);

		Resources resources = context.getResources();
		float profileHeight = resources.getDimension(OSUtil.getResourceIdentifier("friends_watching_profile_height",
				"dimen"));

	}

	/**
	 * Hides the invite controls of the given view; the flags are not used.
	 */
	public static void updateWatchingBar(FriendsWatchingView view, boolean isWatching, boolean animate)
	{
		view.setInviteVisible(false);
	}

	/**
	 * Clears the map and fills it again, so it always mirrors the latest list, keyed by
	 * String.valueOf(uid). If two friends share a uid the later one wins, and an empty list leaves
	 * the map empty.
	 */
	private void updateFriendsMap(List<FBFriendWatching> watchingFriends)
	{
		if (fbFriendsWatching == null)
		{
			fbFriendsWatching = new HashMap<String, FBFriendWatching>();
		}

		fbFriendsWatching.clear();

		for (FBFriendWatching friend : watchingFriends)
		{
			fbFriendsWatching.put(String.valueOf(friend.getUid()), friend);
		}
	}

	/**
	 * Showing makes both the invite container and the bar visible. Hiding hides the container and
	 * shows the loading label, and leaves the bar's visibility as it was.
	 */
	private void setInviteVisible(boolean visible)
	{
		if (visible)
		{
			this.inviteContainer.setVisibility(View.VISIBLE);
			this.watchingBar.setVisibility(View.VISIBLE);
		}
		else
		{
			this.inviteContainer.setVisibility(View.INVISIBLE);
			this.loadingLabel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Matches by getId(). Every match is flagged invited and appended, so calling twice with the
	 * same id adds that friend twice.
	 */
	public static void addFriendToInvitedFriendsChattingList(String friendId)
	{
		for (FBFriendWatching friend : FBFriendWatching.convertFriendsList(friendsList))
		{
			if (friend.getId().equals(friendId))
			{
				friend.setInvited(true);
				invitedFriendsChattingList.add(friend);
			}
		}
	}

	/**
	 * loadView returns null when the view is already open in the container, and then this does
	 * nothing and returns null. Otherwise the chat panel is hidden first, the view is added, and
	 * showFriendsWatching(true, true) sets isOpen to false and leaves the bar invisible when the
	 * animation ends.
	 */
	public static FriendsWatchingView addFriendsWatchingView(Context context, ViewGroup parentView,
			FriendsWatchingView view)
	{
		if (view != null)
		{
			view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			// Hide the chat view before adding the bar
			FacebookChatView fb = (FacebookChatView) view.findViewById(OSUtil.getResourceId("friends_chat_view"));
			fb.setVisibility(GONE);

			parentView.addView(view);

			view.showFriendsWatching(true, true);
		}

		return view;
	}

	/**
	 * Every call replaces the stored context, even on an existing instance; tearDown passes null
	 * here, which leaves the instance with a null context.
	 */
	public static FriendsWatchingView getInstanceForContext(Context context)
	{
		if (instance == null)
		{
			instance = new FriendsWatchingView(context);
		}
		instance.context = context;

		return instance;
	}

	public static ArrayList<FBFriendWatching> getInvitedFriendsChattingList()
	{
		return invitedFriendsChattingList;
	}

	/**
	 * The context must be a Player. Passing !isOpen to showFriendsWatching keeps the bar in its
	 * current state: onClick has just set isOpen to true, so closing the chat shows the bar again
	 * with animation.
	 */
	public void closeChatView()
	{
		chatView.setVisibility(View.GONE);
		View chatMsgIconView = chatView.findViewById(OSUtil.getResourceId("received_msg_image"));
		chatMsgIconView.setVisibility(View.GONE);

		isChatViewOpen = false;
		((Player) context).getCustomMediaController().show();
		showFriendsWatching(isOpen ? false : true, true);
		logChatTimedEvent(false);
	}

	/**
	 * Returns the text between the first '-' and the first '@'; for example "u-42@host" gives
	 * "42". With no '-' the text starts at index 0, and the name must contain '@', or substring
	 * throws.
	 */
	public String cleanUserId(String userName)
	{
		String result = userName.substring(userName.indexOf("-") + 1, userName.indexOf("@"));

		return result;
	}

	private void startRefreshTimer()
	{
		// Refresh list
		cancelRefreshTimer();
		refreshTimer = new Timer();
		// Runs once right away and then every 30000 ms (30 s) on the Timer's background thread.
		// Each call cancels the previous timer first, and onTaskComplete and onAttachedToWindow
		// both call this.
		refreshTimer.scheduleAtFixedRate(new TimerTask()
		{
			@Override
			public void run()
			{
				// Runs on the Timer's background thread; refreshDisplayedFriends only edits lists
				// there and posts the view rebuild through uiHandler.
				refreshDisplayedFriends();
			}
		}, 0, 30000);
	}

	/**
	 * The field keeps the cancelled Timer; calling cancel again on it has no effect.
	 */
	private void cancelRefreshTimer()
	{
		if (refreshTimer != null)
		{
			refreshTimer.cancel();
		}
	}

	/**
	 * Stores the cleaned login id, which unblocks startWatchingSession and stopWatchingSession;
	 * only the first login starts a session.
	 */
	@Override
	public void didLogin(String chatId)
	{
		currentUserId = cleanUserId(chatId);
		if (firstLogin)
		{
			startWatchingSession();
			firstLogin = false;
		}
	}

	@Override
	public void didReceiveMessageFromFriend(final String from, final String message)
	{
		// Casts every child to WatchingFriendView, compares each friend's uid string with the
		// cleaned sender id, posts the message bubble for the first match to the UI thread and
		// stops.
		friendsListLayout = (LinearLayout) findViewById(OSUtil.getResourceId("friends_watching_list"));
		System.out.println("didReceiveMessageFromFriend on FriendsWatching");
		for (int i = 0; i < friendsListLayout.getChildCount(); i++)
		{
			WatchingFriendView v = (WatchingFriendView) friendsListLayout.getChildAt(i);
			final String newMessageFromId = String.valueOf(v.getFriend().getUid());
			if (newMessageFromId.equals(cleanUserId(from)))
			{
				final WatchingFriendView itemView = v;
				uiHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						itemView.createWatchingNewMessageView(itemView.getPorfileDrawable(), message);
					}
				});
				break;
			}
		}
	}

	@Override
	public void failedRequest(Exception e)
	{
		// The label is looked up again if it is still null, so the error text can always be set.
		if (loadingLabel == null)
		{
			loadingLabel = (TextView) this.findViewById(OSUtil.getResourceId("friends_watching_loading_label"));
		}

		loadingLabel.setText(this.getContext().getString(OSUtil.getStringResourceIdentifier("fb_chat_error")));

	}

	public HashMap<String, FBFriendWatching> getFbFriendsWatching()
	{
		return fbFriendsWatching;
	}

	public ArrayList<String> getFriendsWatchingIds()
	{
		return friendsWatchingIds;
	}

	@Override
	public void handleException(Exception exception)
	{
		Log.v("FBChat", "FAILED LOADING FRIENDS " + exception.getMessage() + " - trying again");
		// A failed load is tried again after the refresh period, not at once.
		uiHandler.postDelayed(retryLoadRunnable, 30000);
	}

	/**
	 * Starts the friends loader with this view as its listener; the result arrives in
	 * onTaskComplete, and a failure in handleException, which retries later.
	 */
	public void initFacebook()
	{
		APFBFriendsWatchingLoader loader = new APFBFriendsWatchingLoader("friends", false, this);
		loader.execute();

	}

	/**
	 * Stores the item id used by analytics and the invite screen; with watching on it starts a
	 * session, which does nothing until didLogin, and it always hides the chat panel.
	 */
	public void loadView(String itemId)
	{

		this.itemId = itemId;
		if (watchingEnabled)
		{
			startWatchingSession();
		}

		chatView.setVisibility(View.GONE);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		Log.v("friendsWatchingView", "onAttachedToWindow");

		// Only a view that has already been laid out applies the invite visibility again here; on
		// the first attach onLayout does it.
		if (layoutInitialized)
		{
			setInviteVisible(instance.watchingEnabled);
			layoutInitialized = true;
		}
		// onDetachedFromWindow cancels the timer, so each attach starts it again, with a refresh
		// at once.
		startRefreshTimer();
		watchingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		// This listener is set only on WatchingFriendView children in rebuildWatchingList, which
		// makes the cast hold.
		WatchingFriendView view = (WatchingFriendView) v;

		// Friend profile chat clicked
		// Dismissing the bubble associated with the selected friend.
		view.setMessageNumber(0);
		((Player) context).getCustomMediaController().hide();
		chatView.setVisibility(View.VISIBLE);
		View chatMsgIconView = findViewById(OSUtil.getResourceId("incoming_chat_message"));
		chatMsgIconView.setVisibility(View.GONE);
		isChatViewOpen = true;
		chatView.setProfilePicture(view.getPorfileDrawable());
		chatView.setCurrentChatFriend(view.getFriend());
		watchingBar.setVisibility(View.INVISIBLE);

		logChatTimedEvent(true);
		showFriendsWatching(false, false);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// After teardownChat has set chatView to null this call throws; the catch logs the error
		// so that the cleanup below still runs.
		try
		{
			chatView.setVisibility(View.GONE);
		}
		catch (Exception e)
		{
			Log.e("FriendsWatchingView", "onDetachFromWindow - starting the application in new process before closing the old process : after moved to background");
		}
		isOpen = false;
		// Clears the static invited list as well, so invitations do not carry over to the next
		// attach.
		this.clearInvitedFriends();
		if (refreshTimer != null)
		{
			refreshTimer.cancel();
		}
		uiHandler.removeCallbacks(retryLoadRunnable);
		Log.d("FBChat", "onDetachedFromWindow- after removeCallbacksAndMessages");
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		Log.v("friendsWatchingView", "onLayout");

		// One-time setup on the first layout pass: apply the invite visibility, and if watching is
		// on, ask for a login with the same pre-login screen as requestFacebookLogin.
		if (!layoutInitialized)
		{
			setInviteVisible(instance.watchingEnabled);
			layoutInitialized = true;

			if (this.watchingEnabled)
			{
				Log.v("friendsWatchingView", "onLayout- isWatching = true");
				String mTitle = this
						.getResources()
						.getString(OSUtil.getStringResourceIdentifier("fb_pre_login_title"));
				String mLabel1 = this.getResources().getString(
						OSUtil.getStringResourceIdentifier("fb_pre_login_desc1"));
				String mLabel2 = this.getResources().getString(
						OSUtil.getStringResourceIdentifier("fb_pre_login_desc2"));
				String mLabel3 = this.getResources().getString(
						OSUtil.getStringResourceIdentifier("fb_pre_login_desc3"));
				String mLabel4 = this.getResources().getString(
						OSUtil.getStringResourceIdentifier("fb_pre_login_desc4"));

				final Drawable mImage = getResources().getDrawable(
						OSUtil.getDrawableResourceIdentifier("pre_login_image"));

				FBPreLoginData data = new FBPreLoginData(mTitle, mLabel1, mLabel2, mLabel3, mLabel4,
						mImage, OSUtil.getLayoutResourceIdentifier("pre_facebook_login_screen"));
				FacebookUtil.getFBToken(AppData.getProperty("facebookAppId"), (Activity) context,
						data, false, new FBStaticListener()
						{

							@Override
							public void loginSucceded(boolean fbLoginSucceded)
							{
								watchingEnabled = true;
								startWatchingSession();
								refreshDisplayedFriends();
							}

							@Override
							public void loginFailed()
							{
								watchingEnabled = false;
							}

						}, ChatFBPermissions.getInstance());
			}
		}
	}

	@Override
	public void onTaskComplete(FBModel result)
	{
		// The result must be an FBFriendsList. It is stored statically so that
		// addFriendToInvitedFriendsChattingList can search it later.
		friendsList = (FBFriendsList) result;
		List<FBFriendWatching> friends = FBFriendWatching.convertFriendsList(friendsList);
		Log.v("FBChat", "Success LOADING FRIENDS size is: " + friends.size());
		// The map is filled before the chat connects, so refreshes triggered by the connection can
		// find friends by uid.
		updateFriendsMap(friends);
		chatView.connectToFacebook();

		// The posted runnable checks the preference again and may disconnect the chat that was
		// just connected.
		uiHandler.post(chatStartRunnable);
		Log.d("FBChat", "FINISHED LOADING FRIENDS");
		loadingLabel.setText(this.getContext().getString(
				OSUtil.getStringResourceIdentifier("fb_chat_friends_loaded")));
		// Restarts the 30 s refresh cycle, with the first refresh running at once.
		startRefreshTimer();
	}

	@Override
	public void onTaskStart()
	{
	}

	@Override
	public void presenceDidChange(Presence presence)
	{
	}

	public void showFriendsWatching(boolean hideFriendsWatching, boolean animate)
	{
		// Animation effect for chat open/close
		float origin = 0f;
		float destination = 0f;

		// Showing translates the bar on Y from 0 to the bar-height dimension, and hiding from that
		// height back to 0. isOpen is set at once, before the animation ends.
		if (!hideFriendsWatching)
		{
			origin = 0f;
			destination = getContext().getResources().getDimension(
					OSUtil.getDimenResourceIdentifier("friends_watching_bar_height"));
			isOpen = true;
		}
		else
		{
			origin = getContext().getResources().getDimension(
					OSUtil.getDimenResourceIdentifier("friends_watching_bar_height"));
			destination = 0f;
			isOpen = false;
		}
		TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, origin, destination);
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationEnd(Animation animation)
			{
				// Reads isOpen when the animation ends, so the most recent call decides whether
				// the bar ends visible.
				watchingBar.setVisibility(isOpen ? View.VISIBLE : View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationStart(Animation animation)
			{
			}
		});
		if (animate)
		{
			// 300 ms when animated; a duration of 0 applies the end position at once.
			animation.setDuration(300);
		}
		else
		{
			animation.setDuration(0);
		}
		// fillAfter keeps the bar at the end offset of the translation after the animation.
		animation.setFillAfter(true);
		// The bar is made visible before starting, so that even a hide animation can be seen.
		watchingBar.setVisibility(View.VISIBLE);

		watchingBar.startAnimation(animation);
	}

	/**
	 * Builds displayedFriends with the same steps as refreshDisplayedFriends but takes the ids for
	 * the first loop as a parameter; it reads fbFriendsWatching without the early null return, so
	 * it needs a loaded map.
	 */
	private void updateOnlineFriends(List<String> friends)
	{
		if (friends != null)
		{
			// The flag is not reset between friends
			boolean alreadyExistsInList = false;

			for (final String friendId : friends)
			{
				for (FBFriendWatching watchingFriend : displayedFriends)
				{
					if (watchingFriend.getId().equals(friendId))
					{
						alreadyExistsInList = true;
						break;
					}
				}

				if (!alreadyExistsInList)
				{
					((Activity) context).runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
						}
					});
				}
			}
		}

		// The list is rebuilt from the chat's current online users each time, not merged with the
		// previous one.
		displayedFriends.clear();

		List<String> onlineUsers = chatView.getOnlineUsers();
		for (String userId : onlineUsers)
		{
			if (fbFriendsWatching != null && fbFriendsWatching.get(userId) != null)
				fbFriendsWatching.get(userId).setIsOnline("active");

			FBFriendWatching friend = fbFriendsWatching.get(userId);
			displayedFriends.add(friend);
			Log.v("FBSTUFF", "SHOWING::" + userId);

		}
		// Invited friends are appended after online ones and skipped when their id is already in
		// the list.
		for (FBFriendWatching invitedFriend : invitedFriendsChattingList)
		{
			invitedFriend.setInvited(true);
			if (!existInList(invitedFriend.getId()))
			{
				displayedFriends.add(invitedFriend);
			}
		}

		uiHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				rebuildWatchingList();
			}
		});
	}

	/** Starts or ends the timed analytics event for the chat */
	private void logChatTimedEvent(boolean open)
	{
		if (open)
		{

			HashMap<String, String> chatParams = new HashMap<String, String>();
			chatParams.put("Video ID", itemId);

			String currentHour;

			try
			{

				// Hour of day from 0 to 23 in UTC; the fallback gives the hour from Date, in the
				// device's time zone.
				currentHour = "" + Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
			}
			catch (Exception e)
			{

				currentHour = "" + new Date().getHours();
			}

			chatParams.put("Hour of Day", currentHour);

			// isChannel chooses the live event name or the on-demand one; the close path must use
			// the same flag, so that endTimedEvent ends the event that was started.
			AnalyticsAgentUtil.logTimedEvent(isChannel ? "Facebook Chat - Chat in Live" : "Facebook Chat - Chat in VOD");
		}
		else
		{
			AnalyticsAgentUtil.endTimedEvent(isChannel ? "Facebook Chat - Chat in Live"
					: "Facebook Chat - Chat in VOD");
		}
	}

	/**
	 * Scheduled once by startHideTask. It runs on the Timer thread, so it switches to the UI
	 * thread through the Activity, and shows the bar only when both the chat panel and the bar are
	 * closed.
	 */
	public class HideTask extends TimerTask
	{
		@Override
		public void run()
		{
			((Activity) FriendsWatchingView.getViewContext(watchingView)).runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					System.currentTimeMillis();
					if (!isChatViewOpen)
					{
						if (!isOpen)
						{
							showFriendsWatching(false, true);
						}
					}
				}
			});
		}

		/**
		 * The outer view, captured when the task is built; its context must be an Activity for
		 * runOnUiThread.
		 */
		private FriendsWatchingView watchingView;

		protected HideTask()
		{
			super();
			this.watchingView = FriendsWatchingView.this;
		}

	}

	private void refreshDisplayedFriends()
	{

		// Returns early until the first load has filled the map.
		if (fbFriendsWatching == null)
			return;

		if (friendsWatchingIds != null)
		{
			// The flag is not reset between friends
			boolean alreadyExistsInList = false;

			for (String friendId : friendsWatchingIds)
			{
				for (FBFriendWatching watchingFriend : displayedFriends)
				{
					if (watchingFriend.getId().equals(friendId))
					{
						alreadyExistsInList = true;
						break;
					}
				}

				if (!alreadyExistsInList)
				{
					((Activity) context).runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
						}
					});
				}
			}
		}

		displayedFriends.clear();

		// For example, with online ids [1, 2, 9] and map keys 1 and 2, the list becomes [friend 1,
		// friend 2]; then an invited friend 3 is appended and an invited friend 1 is skipped.
		List<String> onlineUsers = chatView.getOnlineUsers();
		// Only online user ids that are keys in fbFriendsWatching are added.
		for (String userId : onlineUsers)
		{
			if (fbFriendsWatching != null && fbFriendsWatching.get(userId) != null)
				fbFriendsWatching.get(userId).setIsOnline("active");

			FBFriendWatching friend = fbFriendsWatching.get(userId);
			if (friend != null)
				displayedFriends.add(friend);
			Log.v("FBSTUFF", "SHOWING::" + userId);

		}
		for (FBFriendWatching invitedFriend : invitedFriendsChattingList)
		{
			invitedFriend.setInvited(true);
			if (!existInList(invitedFriend.getId()))
			{
				displayedFriends.add(invitedFriend);
			}
		}

		// The list was built on the calling thread, which may be the Timer thread, so the view
		// rebuild is posted to uiHandler.
		uiHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				rebuildWatchingList();
			}
		});

	}

	/**
	 * Calls the rebuild directly, without the handler, so the caller must be on the UI thread.
	 */
	public static void refreshWatchingList(FriendsWatchingView friends)
	{
		friends.rebuildWatchingList();
	}

	/**
	 * Cancels any pending hide first, so that only one hide is waiting; each call makes a new
	 * Timer, and the task runs once after waitingTime ms.
	 */
	protected void startHideTask(int waitingTime)
	{
		System.out.println("start hide task");
		stopHideTask();
		hideTimer = new Timer();
		hideTimer.schedule(new HideTask(), waitingTime);
	}

	/**
	 * Does nothing before didLogin; after it, this redraws the current displayedFriends without
	 * fetching online users.
	 */
	public void startWatchingSession()
	{
		if (currentUserId == null)
		{

		}
		else
		{
			rebuildWatchingList();
			Log.v("WATCHING STATUS", "start watch");
		}
	}

	protected void stopHideTask()
	{
		if (hideTimer != null)
		{
			hideTimer.cancel();
		}
	}

	/**
	 * Does nothing before didLogin; after it, this clears the invited friends and removes them
	 * from the id list and map.
	 */
	public void stopWatchingSession()
	{
		if (currentUserId == null)
		{

		}
		else
		{
			clearInvitedFriends();
			Log.v("WATCHING STATUS", "stop watch");
		}

	}

	/**
	 * Flips and saves the switch and updates the invite controls. Turning it on refreshes the
	 * list. Turning it off rebuilds while watchingEnabled is false, which empties the list layout,
	 * then stops the session and disconnects the chat. Returns the new state.
	 */
	public boolean toggleWatching()
	{
		watchingEnabled = !watchingEnabled;

		PreferenceUtil.getInstance(context).setBooleanPref(IS_FRIEND_WATCHING_VIEW_ENABLED,
				watchingEnabled);

		setInviteVisible(watchingEnabled);

		if (watchingEnabled)
		{
			this.startWatchingSession();
			this.refreshDisplayedFriends();
		}
		else
		{
			this.rebuildWatchingList();
			this.stopWatchingSession();
			chatView.disconnectFromFacebook();
		}

		return watchingEnabled;
	}

	/**
	 * Rebuilds the friends list layout from the displayed friends: existing
	 * friend views are moved into place, missing ones are created and extra
	 * views are removed. An empty list clears the layout.
	 */

	private void rebuildWatchingList()
	{
		Log.v("FriendsWatchingView", "refreshFriendsWatching");
		long startTime = System.currentTimeMillis();

		friendsListLayout = (LinearLayout) findViewById(OSUtil.getResourceId("friends_watching_list"));

		// An empty list removes every child, whatever the switch state.
		if ((displayedFriends == null) || (displayedFriends.size() == 0))
		{
			friendsListLayout.removeAllViews();
		}
		else
		{
			if (watchingEnabled)
			{
				loadingLabel.setVisibility(View.GONE);
			}
			else
			{
				loadingLabel.setVisibility(View.VISIBLE);
				friendsListLayout.removeAllViews();
				return;
			}
			// Sorting on the getPic_square() string gives the same order on every refresh,
			// whatever order the online users came in.
			Collections.sort(displayedFriends, new Comparator<FBFriendWatching>()
			{

				@Override
				public int compare(FBFriendWatching a, FBFriendWatching b)
				{
					return a.getPic_square().compareTo(b.getPic_square());
				}
			});

			int friendIndex = 0;

			for (FBFriendWatching friend : displayedFriends)
			{
				friendsListLayout = (LinearLayout) findViewById(OSUtil.getResourceId("friends_watching_list"));
				WatchingFriendView view = null;
				boolean viewExist = false;
				for (int i = 0; i < friendsListLayout.getChildCount(); i++)
				{
					if (friendsListLayout.getChildAt(i) instanceof WatchingFriendView)
					{
						view = (WatchingFriendView) friendsListLayout.getChildAt(i);
						if (view.getFriend().equals(friend))
						{
							viewExist = true;
							break;
						}
					}
					// view is reset after each child that does not match, so after the loop it is
					// non-null only when viewExist is true.
					view = null;
				}
				// create the view if friends not exist in layout
				if (!viewExist)
				{
					view = new WatchingFriendView(getContext());
					view.setOnClickListener(this);
					view.setFriend(friend);

					if (friend.isInvited())
					{
						ImageView iv = (ImageView) view.findViewById(OSUtil
								.getResourceId("invited_friend_icon"));
						iv.setVisibility(View.VISIBLE);
						view.setBg(OSUtil.getDrawableResourceIdentifier("watching_friend_invited_bg_shape"));
					}
					// Example: with children [A, B] and sorted friends [B, C], B is moved to index
					// 0, giving [B, A, C]... no: [B, A]; C is then added at index 1, giving [B, C,
					// A], and the trim loop below removes A.
					friendsListLayout.addView(view, friendIndex);
				}
				else
				{
					// An existing view is removed and added again at friendIndex, which moves it
					// into sorted position without creating it again.
					friendsListLayout.removeView(view);
					friendsListLayout.addView(view, friendIndex);
				}

				view.setVisibility(View.VISIBLE);
				friendIndex++;
			}
			// remove views
			for (int i = friendsListLayout.getChildCount() - 1; i >= displayedFriends.size(); i--)
			{
				friendsListLayout.removeViewAt(i);
			}
			// postInvalidate is used so the redraw request is safe from any thread.
			friendsListLayout.postInvalidate();

			watchingBar.postInvalidate();

		}

	}

	/**
	 * True when some friend in displayedFriends has this getId(); refreshDisplayedFriends uses it
	 * to keep invited friends from being added twice.
	 */
	public boolean existInList(String friendId)
	{
		boolean result = false;
		for (FBFriendWatching watchingFriend : displayedFriends)
		{
			if (watchingFriend.getId().equals(friendId))
			{
				result = true;
				break;
			}
		}

		return result;
	}

	// Checks whether the friend with the given id is in the invited chatting list
	public static boolean existInInvitedChattingList(String friendId)
	{
		boolean result = false;

		for (FBFriendWatching friend : invitedFriendsChattingList)
		{
			if (friend.getId().equals(friendId))
			{
				result = true;
				break;
			}
		}

		return result;
	}

	/*
	 * Clears the invited friends and drops them from the watching lists
	 */
	private void clearInvitedFriends()
	{
		// Ids are removed from the id list and the map only when friendsWatchingIds is not null;
		// the static list is always emptied, for every instance.
		for (FBFriendWatching friend : invitedFriendsChattingList)
		{
			if (friendsWatchingIds != null)
			{
				if (friendsWatchingIds.contains(friend.getId()))
				{
					friendsWatchingIds.remove(friend.getId());
				}

				if (fbFriendsWatching.containsKey(friend.getId()))
				{
					fbFriendsWatching.remove(friend.getId());
				}
			}
		}
		invitedFriendsChattingList.clear();
	}

	/**
	 * Load the Facebook Chat View against Video Page Root Layout
	 * 
	 * @param context
	 * @param itemName
	 *            - video name
	 * @param itemId
	 *            - video id
	 * @param isChannel
	 *            - regulate the facebook open graph api calls
	 */
	public static FriendsWatchingView loadView(Activity context, String itemName, String itemId, boolean isChannel)
	{
		FriendsWatchingView view = null;

		try
		{
			// The container is the view under android.R.id.content whose tag equals the
			// fb_chat_container string.
			String containerTag = context.getString(OSUtil.getStringResourceIdentifier("fb_chat_container"));
			ViewGroup fbContainer = (ViewGroup) context.findViewById(android.R.id.content).findViewWithTag(containerTag);

			FriendsWatchingView instance = FriendsWatchingView.getInstanceForContext(context);
			ViewGroup instanceParent = (ViewGroup) instance.getParent();

			// Skip loading if the view is already open in this container
			if ((instanceParent != fbContainer) || !isOpen)
			{
				// A View can have only one parent, so the shared instance is taken out of its old
				// container before it is added elsewhere.
				if (instanceParent != null)
				{
					instanceParent.removeView(instance);
				}

				instance.isChannel = isChannel;
				instance.itemName = itemName;
				instance.itemId = itemId;
				view = instance;
			}
		}
		catch (Exception e)
		{
			// Any failure, such as a missing container or a context mismatch, leaves view null, so
			// loadViewInContainer adds nothing.
			e.printStackTrace();
			// In case of a failure the instance is simply not loaded
		}

		return view;

	}

	public static void openInviteActivity(FriendsWatchingView view)
	{
		// Does nothing until the first load has filled the map.
		if (view.fbFriendsWatching != null)
		{
			Gson gson = new Gson();
			Type listType = new TypeToken<Collection<FBFriendWatching>>()
			{
			}.getType();
			// The map values are serialized as a Collection of FBFriendWatching, so
			// FriendInviteActivity receives the friend list as JSON.
			String json = gson.toJson(view.fbFriendsWatching.values(), listType);

			// Display friends picker view
			Intent donate = new Intent(view.context, FriendInviteActivity.class);
			donate.putExtra("friends", json);
			donate.putExtra("itemId", view.itemId);
			donate.putExtra("itemName", view.itemName);
			donate.putExtra("isChannel", view.isChannel);
			// NEW_TASK lets startActivity work even when the stored context is not an Activity.
			donate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			view.context.startActivity(donate);
		}
	}

	private void showInviteActivity()
	{
		// The same intent as openInviteActivity, built from this instance's own fields.
		if (fbFriendsWatching != null)
		{
			Gson gson = new Gson();
			Type listType = new TypeToken<Collection<FBFriendWatching>>()
			{
			}.getType();
			String json = gson.toJson(fbFriendsWatching.values(), listType);

			// Display friends picker view
			Intent donate = new Intent(context, FriendInviteActivity.class);
			donate.putExtra("friends", json);
			donate.putExtra("itemId", itemId);
			donate.putExtra("itemName", itemName);
			donate.putExtra("isChannel", isChannel);
			donate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(donate);
		}
	}

	/**
	 * Static entry point for refreshDisplayedFriends, which posts its view rebuild to the UI
	 * thread.
	 */
	public static void refreshOnlineFriends(FriendsWatchingView view)
	{
		view.refreshDisplayedFriends();
	}

	/**
	 * Loads the View and it's children into the given container
	 * 
	 * @param context
	 * @param itemName
	 *            - video name
	 * @param itemId
	 *            - video id
	 * @param isChannel
	 *            - regulate the facebook open graph api calls
	 */
	public static FriendsWatchingView loadViewInContainer(Activity context, String itemName,
			String itemId, boolean isChannel)
	{

		// Null when the view is already open in the container or loading failed;
		// addFriendsWatchingView then adds nothing and returns null.
		FriendsWatchingView instance = FriendsWatchingView.loadView(context, itemName, itemId,
				isChannel);

		String containerTag = context.getString(OSUtil.getStringResourceIdentifier("fb_chat_container"));
		ViewGroup fbContainer = (ViewGroup) context.findViewById(android.R.id.content).findViewWithTag(containerTag);

		instance = FriendsWatchingView.addFriendsWatchingView(context, fbContainer, instance);

		return instance;
	}

	/**
	 * Tears down the shared Facebook chat view and its children
	 */
	public static void tearDown()
	{
		if (instance != null)
		{
			// getInstanceForContext(null) returns the existing instance but sets its context to
			// null.
			FriendsWatchingView instance = FriendsWatchingView.getInstanceForContext(null);

			instance.teardownChat();
		}

	}

	/**
	 * Drops the shared instance and tears down the chat view
	 */
	private void teardownChat()
	{
		// Clearing the static field first makes the next getInstanceForContext build a fresh view.
		FriendsWatchingView.instance = null;
		chatView.teardown();
		chatView = null;
		// System.gc() is only a hint to the runtime.
		System.gc();
	}

	@Override
	public void chatStatusDidChange(Chat chat, ChatState state)
	{
	}

}
