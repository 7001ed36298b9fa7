/*
 * Lets the user pick Facebook friends from a filterable list, then either sends them a chat
 * invitation with a link or posts a feed story to one chosen friend. The launchers serialize the
 * friend list to JSON in the intent, and onCreate parses it into a FriendAdapter and wires up the
 * filter field. In multi-invitation mode, taps toggle membership in selectedFriends. FriendAdapter
 * reads that list to draw check marks, composeInvitation reads it to fill the recipients line, and
 * sendInvitations walks it to send one chat message per friend. In single-invitation mode each tap
 * posts a feed to that friend at once, and the next button is hidden.
 */
package com.calletro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.facebook.model.opengraph.json.FBActor;
import com.calletro.util.facebook.xmpp.FacebookChatManager;
import com.calletro.util.ui.FBActorView;
import com.calletro.util.ui.FriendsWatchingView;
import com.calletro.util.ui.Toaster;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.FBActorArrayToken;
import unnamed.FBActorListToken;
import unnamed.FilterKeyListener;
import unnamed.FilterTextWatcher;
import unnamed.FriendFilter;
import unnamed.FriendNameComparator;
import unnamed.SendCompleteRunnable;

/**
 * FriendInvite acivity allows to select friends for sending invitation.
 * 
 */
public class FriendInviteActivity extends APBaseActivity implements
		AdapterView.OnItemClickListener {

	public static final String TITLE = "title";
	public static final String SHARING_TEXT = "sharing_text";
	public static final String PUBLIC_PAGE_URL_KEY = "public_page_url";
	/**
	 * Values for the "activity_type" extra. onCreate falls back to MULTI_INVITATIONS when the
	 * extra is absent, while every launchActivity overload here writes SINGLE_INVITATION.
	 */
	public static final int MULTI_INVITATIONS = 0;
	public static final int SINGLE_INVITATION = 1;

	/**
	 * Read once in onCreate; onItemClick uses it to decide whether a tap toggles a selection or
	 * posts a feed.
	 */
	private int activityType;

	public ListView friendsListView;
	public TextView noFriendsTextView;
	public FriendAdapter adapter;
	/**
	 * Created on the first list tap and null until then, which is why composeInvitation and
	 * getView check for null. Entries keep tap order, and that order becomes the order of names in
	 * the To line.
	 */
	public ArrayList<FBActor> selectedFriends;
	private String itemId;
	private String itemName;
	private String publicPageUrl;
	private String sharingText;
	private boolean isChannel;
	private TextView composeToField;
	public EditText filterField;
	private EditText composeBodyField;

	private ViewGroup listScreen;
	private ViewGroup composeScreen;

	private TextView inviteTitleView;
	private List<FBActor> friends;

	private ImageButton nextButton;

	/**
	 * Posted with a one-second delay at the end of sendInvitations.
	 */
	private Runnable dismissRunnable = new SendCompleteRunnable(this);

	/**
	 * Launch Invite Friends screen for selecting friends and starting chat with
	 * them.
	 * 
	 * @param context
	 *            - activity context
	 * @param friendsList
	 *            - friend list
	 * 
	 */
	public static void launchActivity(Context context,
			ArrayList<FBActor> friendsList) {
		// Delegates to the three-argument form, using the localized "invite_title" string as the
		// screen title.
		launchActivity(
				context,
				friendsList,
				context.getString(OSUtil
						.getStringResourceIdentifier("invite_title")));
	}

	/**
	 * Launch Invite Friends screen for selecting friends and starting chat with
	 * them.
	 * 
	 * @param context
	 *            - activity context
	 * @param friendsList
	 *            - friend list
	 * @param title
	 *            - title of launched screen
	 */
	public static void launchActivity(Context context,
			ArrayList<FBActor> friendsList, String title) {
		// Passes no public page URL or sharing text, so neither extra is written and onCreate
		// reads both as null.
		launchActivity(context, friendsList, title, null, null);
	}


	/**
	 * Launch Invite Friends screen for sharing event.
	 * 
	 * @param context
	 *            - activity context
	 * @param friendsList
	 *            - friend list
	 * @param title
	 *            - title of screen
	 * @param publicPageUrl
	 *            - public page url
	 * @param sharingText
	 *            - sharing text
	 */
	public static void launchActivity(Context context,
			ArrayList<FBActor> friendsList, String title,
			String publicPageUrl, String sharingText) {

		Intent inviteIntent = new Intent(context, FriendInviteActivity.class);
		// The list travels as a single JSON string under "friends"; onCreate decodes it with the
		// matching list token type.
		inviteIntent.putExtra("friends",
				new Gson().toJson(friendsList, new FBActorArrayToken().getType()));
		inviteIntent.putExtra("activity_type", SINGLE_INVITATION);
		inviteIntent.putExtra("title", title);
		// Null or empty values are left out of the intent entirely, so the receiving activity
		// reads them as null.
		if(!StringUtil.isEmpty(publicPageUrl)) {
			inviteIntent.putExtra(PUBLIC_PAGE_URL_KEY, publicPageUrl);
		}
		if(!StringUtil.isEmpty(sharingText)) {
			inviteIntent.putExtra(SHARING_TEXT, sharingText);
		}

		context.startActivity(inviteIntent);
	}

	/**
	 * Rows are drawn from visibleFriends, the currently shown subset. allFriends holds the full
	 * sorted snapshot, so every filter pass can start again from everyone.
	 */
	public final class FriendAdapter extends ArrayAdapter<FBActor> {

		private Context context;

		private FBActor[] allFriends;
		public ArrayList<FBActor> visibleFriends;
		private FriendInviteActivity owner;

		public FriendAdapter(Context context, int textViewResourceId,
				List<FBActor> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			owner = FriendInviteActivity.this;
			// Sorts the caller's list in place, so the activity's friends field ends up sorted
			// too, before the array snapshot is taken.
			Collections.sort(objects, new FriendNameComparator(this));
			allFriends = objects.toArray(new FBActor[objects.size()]);
			visibleFriends = new ArrayList<FBActor>(Arrays.asList(allFriends));
		}

		public final FBActor getFriend(int position) {
			return visibleFriends.get(position);
		}

		/**
		 * Overridden so the list view sizes itself from visibleFriends rather than from the list
		 * given to the superclass constructor.
		 */
		public final int getCount() {
			return visibleFriends.size();
		}

		/**
		 * Case-insensitive substring match against every friend in allFriends, not only the
		 * visible ones, keeping sorted order. For example, "an" matches both "Anna" and "Dan", and
		 * an empty string matches everyone.
		 */
		public final ArrayList<FBActor> findMatching(CharSequence name) {
			ArrayList<FBActor> matchList = new ArrayList<FBActor>();

			for (int i = 0; i < allFriends.length; i++) {
				FBActor friend = allFriends[i];
				if (friend.getName().toLowerCase()
						.contains(name.toString().toLowerCase())) {
					matchList.add(friend);
				}
			}
			return matchList;
		}

		public final Filter getFilter() {
			return new FriendFilter(this);
		}

		public final View getView(int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(
						OSUtil.getLayoutResourceIdentifier("friends_watching_invite_item"), null);
			} else {
				// A recycled row still shows the previous friend's picture and may have a pending
				// download. Clearing the picture and cancelling the loader kept in its tag stops a
				// late image from landing on the wrong friend.
				FBActorView profilePictureFrame = (FBActorView) view
						.findViewById(OSUtil
								.getResourceId("invite_item_profile_picture_frame"));
				profilePictureFrame.cleanFriendPic();
				ImageLoader imageLoader = (ImageLoader) profilePictureFrame
						.getTag(OSUtil.getStringResourceIdentifier("image_loader_custom_tag"));
				if (imageLoader != null) {
					imageLoader.cancel();
				}
				view.setTag(OSUtil.getStringResourceIdentifier("converted_view_custom_tag"),
						"converted");
			}

			FBActor actor = visibleFriends.get(position);

			if (actor != null) {
				TextView actorName = (TextView) view.findViewById(OSUtil
						.getResourceId("invite_name"));

				// Set name
				if (actorName != null) {
					actorName.setText(String.format("%s", actor.getName()));
				}

				// Set icon
				FBActorView actorPic = (FBActorView) view.findViewById(OSUtil
						.getResourceId("invite_item_profile_picture_frame"));
				actorPic.setClickable(false);
				actorPic.setFriend(actor);

				ImageView online = (ImageView) view.findViewById(OSUtil
						.getResourceId("invite_item_online"));
				ImageView selected = (ImageView) view.findViewById(OSUtil
						.getResourceId("invite_item_selected"));
				online.setVisibility(actor.isOnline() ? View.VISIBLE
						: View.INVISIBLE);
				// The check mark mirrors membership in the activity's selectedFriends, so rows
				// recycled while scrolling show the correct state.
				if (owner.selectedFriends != null
						&& owner.selectedFriends.contains(actor)) {
					selected.setVisibility(View.VISIBLE);
				} else {
					selected.setVisibility(View.INVISIBLE);
				}
			}

			return view;
		}
	}

	/**
	 * Hides only the compose overlay; the list screen underneath is left as it was.
	 */
	public void backToList(View v) {
		composeScreen.setVisibility(View.INVISIBLE);
	}

	public void cancelInvite(View v) {
		finish();
	}

	/**
	 * Does nothing when nothing is selected. Otherwise it fills the body from the localized
	 * template, with itemName as its one format argument, and shows the compose screen.
	 */
	public void composeInvitation(View v) {
		if (selectedFriends == null || selectedFriends.size() == 0) {
			return;
		}

		String body = String.format(new String(
				getString(OSUtil.getStringResourceIdentifier("invite_message_body_template"))),
				itemName);
		composeBodyField.setText(body);
		composeScreen.setVisibility(View.VISIBLE);

		StringBuffer msgText = new StringBuffer(
				getString(OSUtil.getStringResourceIdentifier("invite_to")));
		Iterator<FBActor> selectedIt = selectedFriends.iterator();
		while (selectedIt.hasNext()) {
			FBActor actor = selectedIt.next();
			msgText.append(" " + actor.getName() + ",");
		}
		// Each name was appended with a trailing comma; this drops the last one. For example,
		// prefix "To" + " Anna," + " Dan," becomes "To Anna, Dan". The selection is non-empty
		// here, so at least one comma exists.
		msgText.deleteCharAt(msgText.length() - 1);
		composeToField.setText(msgText);
	}

	/**
	 * The no-title window feature is requested before any content is set, as Android requires.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Hide title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(OSUtil.getLayoutResourceIdentifier("friends_watching_invite"));

		AnalyticsAgentUtil.logEvent("Facebook Chat - Invite dialog");

		String friendsList = getIntent().getStringExtra("friends");
		activityType = getIntent().getIntExtra("activity_type", MULTI_INVITATIONS);
		publicPageUrl = getIntent().getStringExtra(PUBLIC_PAGE_URL_KEY);
		sharingText = getIntent().getStringExtra(SHARING_TEXT);

		noFriendsTextView = (TextView) findViewById(OSUtil
				.getResourceId("no_friends_found_text_view"));
		inviteTitleView = (TextView) findViewById(OSUtil
				.getResourceId("invite_title_text_view"));
		inviteTitleView.setText(getIntent().getStringExtra("title"));

		nextButton = (ImageButton) findViewById(OSUtil.getResourceId("invite_next_button"));
		// In single mode a tap posts immediately, so there is no next step to offer.
		if(activityType == SINGLE_INVITATION) {
			nextButton.setVisibility(View.GONE);
		}

		itemName = getIntent().getStringExtra("itemName");
		itemId = getIntent().getStringExtra("itemId");
		isChannel = getIntent().getBooleanExtra("isChannel", false);

		// Everything below runs only when a friend list arrived. Otherwise the no-friends text
		// stays visible, and the list, screen and field references stay null.
		if (!StringUtil.isEmpty(friendsList)) {
			friends = (new Gson().fromJson(friendsList, new FBActorListToken(this).getType()));
			noFriendsTextView.setVisibility(View.GONE);
			friendsListView = (ListView) findViewById(OSUtil.getResourceId("invite_friends_list"));
			adapter = new FriendAdapter(this, OSUtil
					.getLayoutResourceIdentifier("friends_watching_invite_item"), friends);
			friendsListView.setAdapter(adapter);
			friendsListView.setOnItemClickListener(this);

			composeScreen = (ViewGroup) findViewById(OSUtil
					.getResourceId("invite_compose_screen"));
			listScreen = (ViewGroup) findViewById(OSUtil
					.getResourceId("invite_list_screen"));
			composeToField = (TextView) findViewById(OSUtil
					.getResourceId("invite_compose_to_field"));
			filterField = (EditText) findViewById(OSUtil
					.getResourceId("invite_filter_text"));
			composeBodyField = (EditText) findViewById(OSUtil
					.getResourceId("invite_compose_body_field"));

			filterField.setOnKeyListener(new FilterKeyListener(this));
			// The next button starts dimmed and disabled until onItemClick records a selection.
			// setViewEnabled only changes the look, while setEnabled blocks clicks.
			setViewEnabled(nextButton, false);
			nextButton.setEnabled(false);

			filterField.addTextChangedListener(new FilterTextWatcher(this));
		}
	}

	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {

		// The position indexes visibleFriends, so it matches the filtered rows on screen.
		FBActor selectedFriend = adapter.getFriend(position);
		ImageView selectedIcon = (ImageView) view.findViewById(OSUtil
				.getResourceId("invite_item_selected"));

		if (selectedFriends == null) {
			selectedFriends = new ArrayList<FBActor>();
		}
		switch (activityType) {
		case MULTI_INVITATIONS:
			// Toggles the friend and updates the icon on the tapped row directly, without
			// redrawing the list.
			if (selectedFriends.contains(selectedFriend)) {
				selectedFriends.remove(selectedFriend);
				selectedIcon.setVisibility(View.INVISIBLE);
			} else {
				selectedFriends.add(selectedFriend);
				selectedIcon.setVisibility(View.VISIBLE);
			}

			// The next button's state follows whether anything is currently selected.
			if (selectedFriends.size() > 0) {
				setViewEnabled(nextButton, true);
				nextButton.setEnabled(true);

			} else {
				setViewEnabled(nextButton, false);
				nextButton.setEnabled(false);
			}
			break;

		case SINGLE_INVITATION:
			// Falls back to the app's market link when no public page URL was supplied; the
			// friend's uid becomes the target of the feed post.
			String url = StringUtil.isEmpty(publicPageUrl) ? OSUtil.getAndroidMarketLink(this) : publicPageUrl;
			final FacebookUtil.FBFeed feed = new FacebookUtil.FBFeed(getString(OSUtil.getStringResourceIdentifier("app_name")),
					sharingText, getString(OSUtil.getStringResourceIdentifier("facebook_share_caption")),
					null, url, String.valueOf(selectedFriend.getUid()));
			FacebookUtil.postFeed(AppData.getFacebookAppId(), this, feed);
			break;
		}

	}

	public void sendInvitations(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Closes the keyboard using the tapped view's window token, then hides both screens so
		// only the toast remains.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		listScreen.setVisibility(View.INVISIBLE);
		composeScreen.setVisibility(View.INVISIBLE);

		FacebookChatManager mgr = FacebookChatManager.getInstance();
		// This local link is built from itemId and isChannel and takes the place of the
		// publicPageUrl field within this method.
		String publicPageUrl = APVodItem.getPublicPageUrl(itemId, isChannel);
		String messageText = String.format("%s %s",
						composeBodyField.getText().toString(), publicPageUrl);
		Iterator<FBActor> selectedIt = selectedFriends.iterator();
		while (selectedIt.hasNext()) {
			FBActor actor = selectedIt.next();
			String jid = String.format("-%s@chat.facebook.com", new BigDecimal(
					actor.getId()));
			FriendsWatchingView.addFriendToInvitedFriendsChattingList(actor
					.getId());
			mgr.sendMessage(jid, messageText, null);
		}

		int size = selectedFriends.size();
		// The analytics event is logged only when at least one friend was selected.
		if (size > 0) {
			Map<String, String> params = new HashMap<String, String>(1);
			params.put("Num of friends invited", "" + size);

			AnalyticsAgentUtil
					.logEvent("Facebook Chat - Invite sent");
		}

		Toaster.makeLightToast(this, getResources().getString(OSUtil.getStringResourceIdentifier("invite_progress_sent")));

		// The Handler binds to the calling thread, which is the UI thread for a click handler;
		// dismissRunnable runs 1000 ms later, after the toast has appeared.
		Handler handler = new Handler();
		handler.postDelayed(dismissRunnable, 1000);
	}

	/**
	 * Dims or restores a view without touching its enabled flag. A zero-length AlphaAnimation with
	 * fillAfter holds its end alpha: 1 when enabling, 0.35 when disabling. Callers pair it with
	 * setEnabled.
	 */
	public void setViewEnabled(View v, final boolean enable) {
		float fromAlpha = enable ? 0.35f : 1f;
		float toAlpha = enable ? 1f : 0.35f;

		Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setFillAfter(true);
		animation.setDuration(0);
		v.startAnimation(animation);
	}

}
