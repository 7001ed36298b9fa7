/*
 * Entries from both sources live in one list of image holders. Their string extensions carry the
 * entry type, the text, the time in milliseconds and, for posts, the post's JSON, and the array
 * adapter shows that list directly. Loader callbacks and addPost merge into the list through
 * addEntries, which drops known ids, re-sorts and refreshes the adapter; updateRetweetStatus only
 * changes flags. The metadata travels in the arguments as JSON and is read in onActivityCreated
 * before loading starts.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.activities.FeedItemActivity;
import com.calletro.feed.model.FeedMetaData;
import com.calletro.loader.image.ImageLoader;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.loader.APFBFeedLoader;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.FBPost;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FBPosts;
import com.calletro.util.twitter.loader.TwitterSearchQuery;
import com.calletro.util.twitter.model.TwitterSearchResultItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The episode feed: the posts of the episode's Facebook page and the tweets with its hashtags,
 * newest first. A post opens with its comments, a tweet with its retweet button; new entries are
 * announced on the message broker (268435499) with a {@link FeedEntryEvent}.
 */
public class FeedListFragment extends ListFragment {

	/** Payload of the "new feed entries" broker event. */
	public static class FeedEntryEvent {
		/**
		 * Count of entries added by one merge; the event is fired only when it is above zero.
		 */
		public final int newEntriesCount;

		public FeedEntryEvent(int newEntriesCount) {
			this.newEntriesCount = newEntriesCount;
		}
	}

	public static final String FEED_ENTRY_TYPE = "feed_entry_type";
	public static final String TYPE_POST = "FEED_TYPE_POST";
	public static final String TYPE_TWEET = "FEED_TYPE_TWEET";
	private static final String TEXT = "text";
	private static final String TIME = "time";
	private static final String POST_JSON = "post_json";
	private static final String USER_RETWEET = "user_retweet";
	private static final String META_KEY = "feed_meta_data";
	/** Request code with which CombinedFeedActivity rebuilds the list when a post's screen returns. */
	private static final int POST_REQUEST_CODE = 2;

	/**
	 * Null until onActivityCreated parses the arguments; load does nothing while it is null.
	 */
	protected FeedMetaData feedMetaData;
	/**
	 * Backing list of the adapter, mutated and sorted in place before the adapter is notified.
	 */
	private final ArrayList<ImageLoader.ImageHolder> entries = new ArrayList<ImageLoader.ImageHolder>();
	private ArrayAdapter<ImageLoader.ImageHolder> adapter;

	public static FeedListFragment newInstance(FeedMetaData feedMetaData) {
		return withMetaData(new FeedListFragment(), feedMetaData);
	}

	/**
	 * Generic so that subclasses get their own type back with the metadata attached as JSON.
	 */
	protected static <T extends FeedListFragment> T withMetaData(T fragment, FeedMetaData feedMetaData) {
		Bundle args = new Bundle();
		args.putString(META_KEY, new Gson().toJson(feedMetaData));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		feedMetaData = new Gson().fromJson(getArguments().getString(META_KEY), FeedMetaData.class);
		adapter = new EntriesAdapter(getActivity(), entries);
		setListAdapter(adapter);
		// Loading starts only after the adapter is set, so results that arrive later find it when
		// they notify.
		load();
	}

	/** Loads the page's posts and the hashtags' tweets. */
	public void load() {
		if (feedMetaData == null) {
			return;
		}
		// Each source loads only when configured: a page id for posts and a non-empty hashtag list
		// for tweets. The two requests run separately, and each merges on its own completion, in
		// whatever order they finish.
		if (!StringUtil.isEmpty(feedMetaData.getFacebookPageId())) {
			new APFBFeedLoader(feedMetaData.getFacebookPageId(), false, new AsyncTaskListener<FBModel>() {
				@Override
				public void onTaskStart() {
				}

				@Override
				public void onTaskComplete(FBModel model) {
					if (model instanceof FBPosts && ((FBPosts) model).getPost() != null) {
						List<ImageLoader.ImageHolder> loaded = new ArrayList<ImageLoader.ImageHolder>();
						for (FBPost post : ((FBPosts) model).getPost()) {
							loaded.add(postHolder(post));
						}
						addEntries(loaded);
					}
				}

				@Override
				public void handleException(Exception e) {
					Log.d("FeedListFragment", "posts not loaded: " + e);
				}
			}).execute();
		}
		List<String> hashtags = feedMetaData.getHashtags();
		if (hashtags != null && !hashtags.isEmpty()) {
			new TwitterSearchQuery(hashtags.toArray(new String[hashtags.size()]),
					new AsyncTaskListener<List<TwitterSearchResultItem>>() {
						@Override
						public void onTaskStart() {
						}

						@Override
						public void onTaskComplete(List<TwitterSearchResultItem> tweets) {
							List<ImageLoader.ImageHolder> loaded = new ArrayList<ImageLoader.ImageHolder>();
							for (TwitterSearchResultItem tweet : tweets) {
								loaded.add(tweetHolder(tweet));
							}
							addEntries(loaded);
						}

						@Override
						public void handleException(Exception e) {
							Log.d("FeedListFragment", "tweets not loaded: " + e);
						}
					}).execute();
		}
	}

	/** Puts a post the user just made at the top of the list. */
	public void addPost(FBPost post) {
		if (post == null) {
			return;
		}
		List<ImageLoader.ImageHolder> added = new ArrayList<ImageLoader.ImageHolder>();
		added.add(postHolder(post));
		addEntries(added);
	}

	/** Records whether the user retweeted the tweet with that id. */
	public void updateRetweetStatus(boolean retweeted, String tweetId) {
		for (ImageLoader.ImageHolder holder : entries) {
			// Tweets are matched on the holder's image id, which tweetHolder sets to the tweet id.
			// The flag is stored as the string true or false.
			if (tweetId != null && tweetId.equals(holder.getImageId())) {
				holder.setExtension(USER_RETWEET, String.valueOf(retweeted));
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		Activity activity = getActivity();
		ImageLoader.ImageHolder holder = entries.get(position);
		if (activity == null) {
			return;
		}
		// Tweets open with their holder. Anything else counts as a post and opens from its stored
		// JSON and the page id with POST_REQUEST_CODE.
		if (TYPE_TWEET.equals(holder.getExtension(FEED_ENTRY_TYPE))) {
			FeedItemActivity.launchFeedItemActivityForResult(activity, holder, null);
		} else {
			FeedItemActivity.launchFeedItemActivityForResult(activity, holder.getExtension(POST_JSON),
					feedMetaData.getFacebookPageId(), null, POST_REQUEST_CODE, false);
		}
	}

	/** Adds the entries not shown yet, newest first, and announces how many were new. */
	private void addEntries(List<ImageLoader.ImageHolder> loaded) {
		int added = 0;
		for (ImageLoader.ImageHolder holder : loaded) {
			boolean known = false;
			for (ImageLoader.ImageHolder entry : entries) {
				// Known entries are found by image id (the post or tweet id) in a linear scan; a
				// holder with a null id never matches and is always added. Example: with entries a
				// and b, a loaded batch of a and c adds only c and counts 1.
				if (holder.getImageId() != null && holder.getImageId().equals(entry.getImageId())) {
					known = true;
					break;
				}
			}
			if (!known) {
				entries.add(holder);
				added++;
			}
		}
		// The whole list is re-sorted after every merge, newest first by TIME. Example: comparing
		// times 2000 and 5000 returns 1, so 5000 comes first.
		Collections.sort(entries, new Comparator<ImageLoader.ImageHolder>() {
			@Override
			public int compare(ImageLoader.ImageHolder first, ImageLoader.ImageHolder second) {
				long a = Long.parseLong(first.getExtension(TIME));
				long b = Long.parseLong(second.getExtension(TIME));
				// Explicit comparisons instead of subtracting the longs keep the sign right even
				// when the difference would not fit in an int.
				return a < b ? 1 : (a > b ? -1 : 0);
			}
		});
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// A merge that adds nothing announces nothing.
		if (added > 0) {
			APMessageBroker.getInstance().fireNotificationsByType(268435499, new FeedEntryEvent(added));
		}
	}

	private static ImageLoader.ImageHolder postHolder(FBPost post) {
		String author = post.getFrom() != null ? post.getFrom().getName() : null;
		// The author's name becomes the title and the post id becomes the image id used for
		// de-duplication; there is no image URL.
		ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(author, post.getPost_id(), null);
		holder.setExtension(FEED_ENTRY_TYPE, TYPE_POST);
		holder.setExtension(TEXT, post.getMessage());
		// The created time is multiplied by 1000 to give milliseconds like the tweet times, so
		// 1500 becomes 1500000.
		holder.setExtension(TIME, String.valueOf(post.getCreated_time() * 1000L));
		holder.setExtension(POST_JSON, new Gson().toJson(post));
		return holder;
	}

	private static ImageLoader.ImageHolder tweetHolder(TwitterSearchResultItem tweet) {
		ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(tweet.getUserId(), tweet.getTweetId(),
				tweet.getProfile_image_url());
		holder.setExtension(FEED_ENTRY_TYPE, TYPE_TWEET);
		holder.setExtension(TEXT, tweet.getText());
		// A tweet without a date gets time 0, which sorts it after every dated entry.
		holder.setExtension(TIME, String.valueOf(tweet.getCreated_at() != null ? tweet.getCreated_at().getTime() : 0L));
		return holder;
	}

	/** One row per entry: its text, then its author and age. */
	private static final class EntriesAdapter extends ArrayAdapter<ImageLoader.ImageHolder> {

		EntriesAdapter(Context context, List<ImageLoader.ImageHolder> entries) {
			super(context, android.R.layout.simple_list_item_2, entries);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView != null ? convertView
					: LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
			ImageLoader.ImageHolder holder = getItem(position);
			((TextView) row.findViewById(android.R.id.text1)).setText(holder.getExtension(TEXT));
			// A titled entry shows the title and a dash before its age; a post without a sender
			// shows only the age.
			String author = holder.getTitle() != null ? holder.getTitle() + " - " : "";
			// TIME is in milliseconds, as the relative time span expects, and the age is measured
			// against now.
			long time = Long.parseLong(holder.getExtension(TIME));
			((TextView) row.findViewById(android.R.id.text2)).setText(author + DateUtils.getRelativeTimeSpanString(time));
			return row;
		}
	}
}
