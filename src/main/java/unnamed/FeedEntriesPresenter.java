package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.calletro.crossmates.fragments.CrossmatesFeedDetailedListFragment;
import com.calletro.feed.model.APFeedEntry;
import com.calletro.feed.util.StarsServerUtil;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.database.APFeedDBHandler;
import com.calletro.util.server.HttpTask;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Presenter of a feed's message list: fetches the feed's entries from the stars server, keeps
 * them in the feed database and hands the fragment a list adapter over the stored entries.
 */
public class FeedEntriesPresenter {

	/**
	 * The placeholders are replaced in loadEntries; String.valueOf turns a missing account id into
	 * the text "null" rather than throwing.
	 */
	private static final String ENTRIES_URL_TEMPLATE = "{{prefix_url}}/accounts/{{accountId}}/feeds/{{feedId}}/entries.json";

	private final CrossmatesFeedDetailedListFragment fragment;
	private final String feedId;

	public FeedEntriesPresenter(CrossmatesFeedDetailedListFragment fragment, String feedId) {
		this.fragment = fragment;
		this.feedId = feedId;
	}

	/**
	 * Loads the entries; the stored ones are shown even when the server cannot be reached.
	 *
	 * @param refresh true for the periodic refresh, false for the first load
	 */
	public void loadEntries(final boolean refresh) {
		String url = ENTRIES_URL_TEMPLATE.replace("{{prefix_url}}", StarsServerUtil.getServerPrefix())
				.replace("{{accountId}}", String.valueOf(AppData.getProperty("crossDomainAccountsId")))
				.replace("{{feedId}}", String.valueOf(feedId));
		// Both outcomes end in showStoredEntries, so the list always comes from the database and
		// never straight from the response.
		new HttpTask(url, new AsyncTaskListener<String>() {
			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskComplete(String json) {
				storeEntries(json);
				showStoredEntries();
			}

			@Override
			public void handleException(Exception e) {
				Log.d("FeedEntriesPresenter", (refresh ? "refresh" : "load") + " of feed " + feedId + " failed: " + e);
				showStoredEntries();
			}
		}).execute();
	}

	/**
	 * Stores nothing when the fragment has no activity, when the JSON does not parse, or when it
	 * parses to null.
	 */
	private void storeEntries(String json) {
		Activity activity = fragment.getActivity();
		if (activity == null) {
			return;
		}
		List<APFeedEntry> entries;
		try {
			entries = new Gson().fromJson(json, new TypeToken<List<APFeedEntry>>() {
			}.getType());
		} catch (JsonParseException e) {
			Log.d("FeedEntriesPresenter", "unreadable entries of feed " + feedId);
			return;
		}
		if (entries == null) {
			return;
		}
		APFeedDBHandler dbHandler = APFeedDBHandler.init(activity);
		for (APFeedEntry entry : entries) {
			// Entries without a feed id are filed under this feed, so that the feed's query finds
			// them.
			if (entry.getFeed_id() == null) {
				entry.setFeed_id(feedId);
			}
			dbHandler.insertQuery(entry);
		}
		dbHandler.close();
	}

	private void showStoredEntries() {
		Activity activity = fragment.getActivity();
		// The request can finish after the fragment was detached; in that case nothing is shown.
		if (activity == null || !fragment.isAdded()) {
			return;
		}
		// The cursor stays open with its adapter, which requeries it
		Cursor cursor = APFeedDBHandler.init(activity).getFeedEntriesQuery(feedId);
		// The row count comes from the same cursor the adapter shows.
		fragment.onDataLoaded(new EntriesAdapter(activity, cursor), cursor.getCount());
	}

	/** One row per entry: its text (or its kind) and when it came. */
	private static final class EntriesAdapter extends CursorAdapter {

		EntriesAdapter(Context context, Cursor cursor) {
			super(context, cursor, false);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// An entry without text shows its type column instead.
			String text = cursor.getString(cursor.getColumnIndex("text"));
			if (text == null || text.length() == 0) {
				text = cursor.getString(cursor.getColumnIndex("type"));
			}
			// The timestamp column holds seconds and the formatter wants milliseconds:
			// 1,700,000,000 becomes 1,700,000,000,000.
			long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
			((TextView) view.findViewById(android.R.id.text1)).setText(text);
			((TextView) view.findViewById(android.R.id.text2)).setText(
					DateUtils.getRelativeTimeSpanString(timestamp * 1000L));
		}
	}
}
