/*
 * Shows a Facebook feed as an expandable list with posts as groups and their comments as children.
 * loadView stores the feed id and friends-only flag, then starts an APFBFeedLoader with this view
 * as the listener. onTaskComplete turns the returned FBPosts into parallel lists of string maps
 * and installs a new FacebookPostAdapter with like, comment and submit listeners. handleException
 * and onTaskComplete both end the pull-to-refresh and hide the spinner. The paging methods reuse
 * the stored id and filter, so loadView must run before them.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.loader.APFBFeedLoader;
import com.calletro.util.facebook.model.opengraph.json.FBActor;
import com.calletro.util.facebook.model.opengraph.json.FBComment;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.FBPost;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FBPosts;
import com.calletro.util.ui.ptr.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommentClickListener;
import unnamed.FeedPageLoadListener;
import unnamed.FilterAlertCloseClickListener;
import unnamed.FilterCheckboxClickListener;
import unnamed.FilterItemClickListener;
import unnamed.FiltersClickListener;
import unnamed.LikeClickListener;
import unnamed.PostClickListener;
import unnamed.PostListRefreshListener;
import unnamed.SubmitCommentClickListener;

/**
 * Receives the feed loader's result through onTaskComplete and its failure through
 * handleException.
 */
public class APFacebookPostBox extends LinearLayout implements AsyncTaskListener<FBModel> {
	private static final String FB_POST_LAYOUT = "fb_post";
	private static final String FB_COMMENT_LAYOUT = "fb_comment";
	private static final String COMMENT_CONTENT_ID = "comment_content";
	private static final String COMMENT_TEXT_ID = "comment_text";
	private static final String DO_LIKE_ID = "do_like";
	private static final String DO_COMMENT_ID = "do_comment";
	private static final String SUBMIT_COMMENT_ID = "submit_comment";
	/**
	 * The upper-case *_KEY strings are the map keys in each post or comment row. postFrom and
	 * commentFrom pair them with view ids.
	 */
	private static final String COMMENT_ID_KEY = "COMMENT_ID";
	private static final String MESSAGE_KEY = "MESSAGE";
	private static final String COMMENT_COUNT_KEY = "COMMENT_COUNT";
	private static final String LIKE_COUNT_KEY = "LIKE_COUNT";
	private static final String ZERO_COUNT = "0";
	private static final String EMPTY_STRING = "";
	private static final String USER_LIKES_KEY = "USER_LIKES";
	private static final String CREATION_TIME_KEY = "CREATION_TIME";
	private static final String ACTOR_IMAGE_URL_KEY = "ACTOR_IMAGE_URL";
	private static final String ACTOR_NAME_KEY = "ACTOR_NAME";
	private static final String TRUE_STRING = "true";
	private static final String IS_LAST_KEY = "IS_LAST";
	private static final String POST_ID_KEY = "POST_ID";
	private static final String FB_POST_EMPTY_LAYOUT = "fb_post_empty";
	private static final String UNLIKE_LABEL = "Unlike";
	private static final String FB_POSTS_BOX_LAYOUT = "fb_posts_box";
	private static final String POST_LIST_ID = "post_list";
	private static final String PAGE_NAME_KEY = "pageName";
	private static final String EMPTY_POST_ID = "emptyPost";
	
	private static final String DO_POST_ID = "do_post";
	
	private static final String POST_TEXT_ID = "post_text";
	private static final String LIST_PROGRESS_BAR_ID = "listProgressBar";
	
	private static final String FILTER_CHECKBOX_SELECTED_ID = "fb_filter_checkbox_selected";
	private static final String FILTER_CHECKBOX_ID = "fb_filter_checkbox";
	private static final String FILTER_ALERT_ID = "fb_filter_alert";
	private static final String FB_CLOSE_BUTTON_ID = "fb_close_button";
	private static final String FILTERS_ID = "filters";
	private static final String FILTER_CHOICE_ID = "fb_filter_choice";
	private static final String FILTER_LIST_ID = "fb_filter_list";
	private static final String FB_LIST_ITEM_LAYOUT = "fb_list_item";
	
	private static final String FRIENDS_ONLY_LABEL = "Friends only";
	private static final String PUBLIC_LABEL = "Public";
	
	private static final String FB_FILTER_FRIENDS_ID = "fb_filter_friends";
	private static final String FB_FILTER_PUBLIC_ID = "fb_filter_public";
	
	
	private static final String THUMBNAIL_URL_ID = "thumbnail_url";
	private static final String THUMBNAIL_ID = "thumbnail";
	private static final String PROGRESS_BAR_ID = "progressBar";
	/**
	 * These lower-case names are view id names turned into ids through OSUtil.getResourceId. Some
	 * are also read back from bound rows inside FacebookPostAdapter.
	 */
	private static final String MESSAGE_KEY_UPPER = "message";
	private static final String COMMENT_COUNT_KEY_UPPER = "comment_count";
	private static final String LIKE_COUNT_KEY_UPPER = "like_count";
	private static final String USER_LIKES_KEY_UPPER = "user_likes";
	private static final String CREATION_TIME_KEY_UPPER = "creation_time";
	private static final String IS_LAST_ID = "is_last";
	private static final String POST_ID_ID = "post_id";
	private static final String ITEM_ID_ID = "item_id";
	private static final String NAME_ID = "name";
	
	private static String canceledFilterTag = "filter_checkbox_canceled";
	
	/**
	 * postFrom and postTo pair by index, for example POST_ID_KEY with the item_id view and
	 * ACTOR_IMAGE_URL_KEY with the thumbnail_url view. Both arrays have eight entries and must
	 * keep the same order. The ids are resolved once, when the class loads.
	 */
	final public static String[] postFrom = { POST_ID_KEY, MESSAGE_KEY, COMMENT_COUNT_KEY, LIKE_COUNT_KEY, USER_LIKES_KEY, CREATION_TIME_KEY, ACTOR_NAME_KEY, ACTOR_IMAGE_URL_KEY };
	final public static int[] postTo = { OSUtil.getResourceId(ITEM_ID_ID), OSUtil.getResourceId(MESSAGE_KEY_UPPER), OSUtil.getResourceId(COMMENT_COUNT_KEY_UPPER), OSUtil.getResourceId(LIKE_COUNT_KEY_UPPER), 
			OSUtil.getResourceId(USER_LIKES_KEY_UPPER), OSUtil.getResourceId(CREATION_TIME_KEY_UPPER), OSUtil.getResourceId(NAME_ID), OSUtil.getResourceId(THUMBNAIL_URL_ID) };
	/**
	 * Pairs each comment key with a view id by index. IS_LAST_KEY goes to the is_last view, which
	 * getChildView reads to decide whether to show the separator.
	 */
	final public static String[] commentFrom = { COMMENT_ID_KEY, POST_ID_KEY, MESSAGE_KEY, LIKE_COUNT_KEY, CREATION_TIME_KEY, ACTOR_NAME_KEY, ACTOR_IMAGE_URL_KEY, IS_LAST_KEY };
	final public static int[] commentTo = { OSUtil.getResourceId(ITEM_ID_ID), OSUtil.getResourceId(POST_ID_ID), OSUtil.getResourceId(MESSAGE_KEY_UPPER), OSUtil.getResourceId(LIKE_COUNT_KEY_UPPER), 
			OSUtil.getResourceId(CREATION_TIME_KEY_UPPER), OSUtil.getResourceId(NAME_ID), OSUtil.getResourceId(THUMBNAIL_URL_ID), OSUtil.getResourceId(IS_LAST_ID) };
	
	private Context context;
	/**
	 * Set by loadView and read later by loadFeed and loadFeedPage when they request more pages.
	 */
	public String fbIdentifer;
	public PullToRefreshExpandableListView postList;
	public EditText postText;
	public View progressBar;
	public ImageView filterCheckbox;
	/**
	 * Final, so it must be assigned exactly once, which happens in the constructor.
	 */
	public final View filterAlert;
	/**
	 * Holds the filter passed to the most recent loadView call. Paging loaders are built with this
	 * value.
	 */
	public boolean friendsOnlyFilter = false;
	
	private View postButton;

	/**
	 * Inflates the box layout directly into this LinearLayout, with attachToRoot set to true. That
	 * is why the findViewById calls below can find its children.
	 */
	public APFacebookPostBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(this.context).inflate(OSUtil.getLayoutResourceIdentifier(FB_POSTS_BOX_LAYOUT), this, true);
		
		postList = (PullToRefreshExpandableListView) findViewById(OSUtil.getResourceId(POST_LIST_ID));
		// The list shows this view whenever its adapter has no groups.
		postList.setEmptyView(createEmptyView());
		postList.setOnRefreshListener(new PostListRefreshListener(this));
			
		postButton = findViewById(OSUtil.getResourceId(DO_POST_ID));
		postText = (EditText) findViewById(OSUtil.getResourceId(POST_TEXT_ID));
		progressBar = findViewById(OSUtil.getResourceId(LIST_PROGRESS_BAR_ID));
		filterCheckbox = (ImageView) findViewById(OSUtil.getResourceId(FILTER_CHECKBOX_ID));
		filterCheckbox.setOnClickListener(new FilterCheckboxClickListener(this));
		filterAlert = findViewById(OSUtil.getResourceId(FILTER_ALERT_ID));
		ImageView filterCloseButton = (ImageView) findViewById(OSUtil.getResourceId(FB_CLOSE_BUTTON_ID));
		filterCloseButton.setOnClickListener(new FilterAlertCloseClickListener(this));
		
		ImageView filters = (ImageView) findViewById(OSUtil.getResourceId(FILTERS_ID));
		final View filterChoice = findViewById(OSUtil.getResourceId(FILTER_CHOICE_ID));
		ListView filterList = (ListView) findViewById(OSUtil.getResourceId(FILTER_LIST_ID));
		
		// The filter list has Public at position 0 and Friends only at position 1.
		// FilterItemClickListener receives these positions.
		String[] listElems = new String[] { PUBLIC_LABEL, FRIENDS_ONLY_LABEL };
		filterList.setAdapter(new ArrayAdapter<String>(this.context, OSUtil.getLayoutResourceIdentifier(FB_LIST_ITEM_LAYOUT), listElems));
		filterList.setOnItemClickListener(new FilterItemClickListener(this, filterChoice, filters));
		filters.setOnClickListener(new FiltersClickListener(this, filterChoice));
	}
	/*
	 * This is a simple struct to contain posts and their comments
	 * The comments list corresponds to the posts list by index
	 */
	final public static class PostsAndComments {
		public ArrayList<HashMap<String, String>> postItems;
		/**
		 * buildAdapterData adds exactly one list here for each post, even an empty one, so this
		 * list is always as long as postItems.
		 */
		public ArrayList<ArrayList<HashMap<String, String>>> commentItems;
		
		public PostsAndComments(ArrayList<HashMap<String, String>> postItems, ArrayList<ArrayList<HashMap<String, String>>> commentItems) {
			this.postItems = postItems;
			this.commentItems = commentItems;
		}
	}

	/**
	 * Adjusts each row after the base adapter has bound the row's map values into its views.
	 */
	final static class FacebookPostAdapter extends ImageExpandableListAdapter {
		private static final String LAST_CHILD_SEPARATOR_ID = "lastChildSeparator";
		private static final String LIKE_LABEL = "Like";

		public FacebookPostAdapter(Context context, List<? extends Map<String, ?>> groupData, int groupLayout, String[] groupFrom, int[] groupTo, List<? extends List<? extends Map<String, ?>>> childData,
				int childLayout, String[] childFrom, int[] childTo, ImageListAdapter.Mapper imageMapper) {
			super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout, childFrom, childTo, imageMapper);
		}

		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View v = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			// Reads back the bound is_last text. Boolean.parseBoolean gives true only for "true",
			// so only a post's final comment shows the separator. Any other text, or none, hides
			// it.
			TextView isLast = (TextView) v.findViewById(OSUtil.getResourceId(IS_LAST_ID));
			View separator = v.findViewById(OSUtil.getResourceId(LAST_CHILD_SEPARATOR_ID));
			separator.setVisibility(Boolean.parseBoolean((String) isLast.getText()) ? View.VISIBLE : View.GONE);
			return v;
		}

		@Override
		public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View v = super.getGroupView(groupPosition, isExpanded, convertView, parent);
			// The user_likes view holds "true" or "false" from USER_LIKES_KEY. A liked post shows
			// Unlike, and any other post shows Like.
			TextView likeView = (TextView) v.findViewById(OSUtil.getResourceId(DO_LIKE_ID));
			boolean userLikes = Boolean.parseBoolean((String) ((TextView) v.findViewById(OSUtil.getResourceId(USER_LIKES_KEY_UPPER))).getText());
			likeView.setText(userLikes ? UNLIKE_LABEL : LIKE_LABEL);
			return v;
		}
	}
	
	/**
	 * Public entry point that passes straight through to buildAdapterData.
	 */
	public static PostsAndComments buildAdapterDataFor(APFacebookPostBox postBox, FBPosts fbposts) {
		return buildAdapterData(fbposts);
	}
	
	/**
	 * Works in three passes: it indexes actors by uid, groups comment rows by post id in feed
	 * order, then builds one row per post with its matching comment list. fbposts.getPost() must
	 * not be null, because its size is read. onTaskComplete calls this only when the list has at
	 * least one post.
	 */
	private static PostsAndComments buildAdapterData(FBPosts fbposts) {
		// Assemble the post items
		List<FBPost> fbPosts = fbposts.getPost();
		// Actors are keyed by uid. If two actors share a uid, the later one replaces the earlier.
		Map<Long, FBActor> actors = new HashMap<Long, FBActor>();
		List<FBActor> fbActors = fbposts.getActors();
		if (fbActors != null) {
			for (FBActor actor : fbActors) {
				actors.put(actor.getUid(), actor);
			}
		}
		
		Map<String, ArrayList<HashMap<String, String>>> commentMap = new HashMap<String, ArrayList<HashMap<String, String>>>();
		List<FBComment> fbComments = fbposts.getComments();
		if (fbComments != null) {
			for (FBComment comment : fbComments) {
				String postId = comment.getPost_id();
				ArrayList<HashMap<String, String>> postCommentItems;
				// Reuses the list already started for this post id or begins a new one. Putting it
				// back on each pass re-stores the same list.
				if (commentMap.containsKey(postId)) {
					postCommentItems = commentMap.get(postId);
				} else {
					postCommentItems = new ArrayList<HashMap<String, String>>();
				}
				commentMap.put(postId, postCommentItems);
				
				HashMap<String, String> commentItem = new HashMap<String, String>();
				postCommentItems.add(commentItem);
				commentItem.put(COMMENT_ID_KEY, comment.getId());
				commentItem.put(POST_ID_KEY, postId);
				commentItem.put(MESSAGE_KEY, comment.getText());
				// Concatenating with the empty string turns the like count into text, for example
				// 5 becomes "5".
				commentItem.put(LIKE_COUNT_KEY, EMPTY_STRING + comment.getLikes());
				// The Date constructor reads created_time as milliseconds since the epoch.
				// StringUtil then formats that date into the shown time string.
				commentItem.put(CREATION_TIME_KEY, StringUtil.getRelationalDateString(new Date(comment.getCreated_time())));
				// If no actor matches the author, the row has no name or image keys, so those
				// views get nothing from this row.
				FBActor actor = actors.get(comment.getFromid());
				if (actor != null) {
					commentItem.put(ACTOR_NAME_KEY, actor.getName());
					commentItem.put(ACTOR_IMAGE_URL_KEY, actor.getSmall_pic());
				}
			}
		}
		
		ArrayList<HashMap<String, String>> postItems = new ArrayList<HashMap<String, String>>(fbPosts.size());
		ArrayList<ArrayList<HashMap<String, String>>> commentItems = new ArrayList<ArrayList<HashMap<String, String>>>();
		for (FBPost post : fbPosts) {
			HashMap<String, String> postDataRow = new HashMap<String, String>();
			postDataRow.put(POST_ID_KEY, post.getPost_id());
			postDataRow.put(MESSAGE_KEY, post.getMessage());
			// A post with no comments object gets "0". Otherwise the count becomes text the same
			// way as the like count.
			postDataRow.put(COMMENT_COUNT_KEY, post.getComments() == null? ZERO_COUNT : EMPTY_STRING + post.getComments().getCount());
			postDataRow.put(LIKE_COUNT_KEY, post.getLikes() == null? ZERO_COUNT : EMPTY_STRING + post.getLikes().getCount());
			// Stores "true" only when a likes object exists and reports that the user likes the
			// post. getGroupView reads this back to choose the button label.
			postDataRow.put(USER_LIKES_KEY, EMPTY_STRING + (post.getLikes() != null? post.getLikes().isUser_likes() : false));
			postDataRow.put(CREATION_TIME_KEY, StringUtil.getRelationalDateString(new Date(post.getCreated_time())));
			FBActor actor = actors.get(post.getActor_id());
			if (actor != null) {
				postDataRow.put(ACTOR_NAME_KEY, actor.getName());
				postDataRow.put(ACTOR_IMAGE_URL_KEY, actor.getSmall_pic());
			}
			postItems.add(postDataRow);
			
			ArrayList<HashMap<String, String>> commentsForPost;
			// Posts without comments get an empty list, which keeps commentItems aligned with
			// postItems by index. Comments whose post id matches no post are never copied into
			// commentItems.
			if (commentMap.containsKey(post.getPost_id())) {
				commentsForPost = commentMap.get(post.getPost_id());
			} else {
				commentsForPost = new ArrayList<HashMap<String, String>>();
			}
			commentItems.add(commentsForPost);
		}
		
		// mark the last items in each list
		for (ArrayList<HashMap<String, String>> comments : commentItems) {
			if (comments.size() > 0) {
				HashMap<String, String> lastComment = comments.get(comments.size() - 1);
				lastComment.put(IS_LAST_KEY, TRUE_STRING);
			}
		}
		return new PostsAndComments(postItems, commentItems);
	}

	/*
	 * Builds the view shown when the post list is empty
	 */
	private View createEmptyView() {
		// The view is inflated without a parent, so no layout params come from a parent. The next
		// line sets them explicitly.
		View emptyView = OSUtil.getLayoutInflater(this.getContext()).inflate(OSUtil.getLayoutResourceIdentifier(FB_POST_EMPTY_LAYOUT), null);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return emptyView;
	}

	@Override
	public void handleException(Exception result) {
		// Hides the spinner and ends any pull-to-refresh; the list keeps its previous contents on failure.
		this.postList.onRefreshComplete();
		progressBar.setVisibility(GONE);
	}

	/**
	 * Shows the spinner by default.
	 */
	public void loadView(String fbIdentifer, boolean filterOnlyfriendsPosts) {
		loadView(fbIdentifer, filterOnlyfriendsPosts, true);
	}
	
	/**
	 * Saves the id and the filter before starting the loader, so later page loads use the same
	 * feed and filter. The spinner is hidden again in onTaskComplete or handleException.
	 */
	public void loadView(String fbIdentifer, boolean filterOnlyfriendsPosts, boolean progressBarVisible) {
		this.fbIdentifer = fbIdentifer;
		friendsOnlyFilter = filterOnlyfriendsPosts;
		APFBFeedLoader faceBookFeedLoader = new APFBFeedLoader(fbIdentifer, filterOnlyfriendsPosts, this);
		faceBookFeedLoader.execute();
		
		if (progressBarVisible) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onTaskComplete(FBModel model) {
		// Assumes the loader always delivers an FBPosts.
		FBPosts posts = (FBPosts) model;
		
		TextView pageNameView = (TextView) findViewById(OSUtil.getResourceId(PAGE_NAME_KEY));
		pageNameView.setText(posts.getPageName());

		List<FBPost> fbPosts = posts.getPost();
		View emptyPostView = findViewById(OSUtil.getResourceId(EMPTY_POST_ID));
		// Made visible first, then hidden again in the else branch when there are posts.
		emptyPostView.setVisibility(View.VISIBLE);

		if (fbPosts == null || fbPosts.size() <= 0) {
			emptyPostView.setVisibility(View.VISIBLE);
			// For an empty result, empties both data lists of the current adapter and notifies it,
			// so old posts disappear.
			try {
				((ImageExpandableListAdapter) postList.getExpandableListAdapter()).get_childData().clear();
				((ImageExpandableListAdapter) postList.getExpandableListAdapter()).get_groupData().clear();
				((ImageExpandableListAdapter) postList.getExpandableListAdapter()).notifyDataSetChanged();
			} catch (Exception e) {
				// this means we tried to get list.. and it doesnt have yet
				// adapter which is ok
			}
		} else {
			emptyPostView.setVisibility(View.GONE);

			// Each non-empty load builds a new adapter that replaces the previous one, instead of
			// adding to it.
			PostsAndComments adapterData = buildAdapterData(posts);

			ImageListAdapter.Mapper imageMapper = new ImageListAdapter.Mapper(OSUtil.getResourceId(ITEM_ID_ID), OSUtil.getResourceId(THUMBNAIL_ID), OSUtil.getResourceId(THUMBNAIL_URL_ID),
					OSUtil.getResourceId(PROGRESS_BAR_ID));
			// Posts use the fb_post layout with postFrom and postTo. Comments use the fb_comment
			// layout with commentFrom and commentTo.
			ImageExpandableListAdapter postsAdapterWithImages = new FacebookPostAdapter(this.context, adapterData.postItems, OSUtil.getLayoutResourceIdentifier(FB_POST_LAYOUT), postFrom, postTo,
					adapterData.commentItems, OSUtil.getLayoutResourceIdentifier(FB_COMMENT_LAYOUT), commentFrom, commentTo, imageMapper);

			// Additional actions for like buttons and submit buttons
			HashMap<Integer, OnClickListener> clickListeners = new HashMap<Integer, OnClickListener>(3);
			// The like and submit listeners get the adapter as well as the box. The comment
			// listener gets only the box.
			OnClickListener likeListener = new LikeClickListener(this, postsAdapterWithImages);
			OnClickListener commentListener = new CommentClickListener(this);
			OnClickListener submitListener = new SubmitCommentClickListener(this, postsAdapterWithImages);

			clickListeners.put(OSUtil.getResourceId(DO_LIKE_ID), likeListener);
			clickListeners.put(OSUtil.getResourceId(DO_COMMENT_ID), commentListener);
			clickListeners.put(OSUtil.getResourceId(SUBMIT_COMMENT_ID), submitListener);
			// The map is keyed by view id, so the adapter can attach each listener to the matching
			// view inside a row.
			postsAdapterWithImages.setAdditionalClickListeners(clickListeners);
			postList.setAdapter(postsAdapterWithImages);
		}

		// Set after every load, even an empty one, and each time it replaces the previous
		// listener.
		postButton.setOnClickListener(new PostClickListener(this));
		// Ends a pull-to-refresh started by PostListRefreshListener, and hides the spinner whether
		// or not the list has posts.
		this.postList.onRefreshComplete();
		progressBar.setVisibility(View.GONE);
		
	}
	@Override
	public void onTaskStart() {}
	
	/**
	 * Builds its loader from the box's stored fbIdentifer and friendsOnlyFilter, so loadView must
	 * already have run on that box. The page result goes to a FeedPageLoadListener, not to
	 * onTaskComplete. isFilterOnlyfriendsPosts is passed only to that listener.
	 */
	public static void loadFeed(APFacebookPostBox apFacebookPostBox, ImageExpandableListAdapter listAdapter, String feedPage, boolean isFilterOnlyfriendsPosts) {
		//create an faceBook LOADER
		APFBFeedLoader faceBookFeedLoader = new APFBFeedLoader(apFacebookPostBox.fbIdentifer, feedPage, apFacebookPostBox.friendsOnlyFilter, new FeedPageLoadListener(apFacebookPostBox,feedPage,listAdapter,isFilterOnlyfriendsPosts));
		faceBookFeedLoader.execute();
	}
	
	/**
	 * Same as loadFeed, but uses this instance's own stored id and filter.
	 */
	private void loadFeedPage(ImageExpandableListAdapter listAdapter, String feedPage, boolean isFilterOnlyfriendsPosts) {
		//create an faceBook LOADER
		APFBFeedLoader faceBookFeedLoader = new APFBFeedLoader(fbIdentifer, feedPage, friendsOnlyFilter, new FeedPageLoadListener(this,feedPage,listAdapter,isFilterOnlyfriendsPosts));
		faceBookFeedLoader.execute();
	}
	/**
	 * @return the canceledFilterTag
	 */
	public static String getCanceledFilterTag() {
		return canceledFilterTag;
	}
}
