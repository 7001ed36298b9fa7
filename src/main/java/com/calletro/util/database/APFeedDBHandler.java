package com.calletro.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calletro.feed.model.APFeedEntry;
import com.google.gson.Gson;

/**
 * Keeps the feed entries (messages) the app received, in the FEED_ENTRIES table keyed by entry id;
 * the columns are the ones {@link APFeedEntry#getFeedEntryFromDBEntry} reads.
 */
public class APFeedDBHandler extends APDBHandler {

	protected static final String TABLE = "FEED_ENTRIES";

	private APFeedDBHandler(Context context) {
		super(context);
	}

	/**
	 * The handler comes back already open; the caller must close it.
	 */
	public static APFeedDBHandler init(Context context) {
		APFeedDBHandler dbHandler = new APFeedDBHandler(context);
		dbHandler.open();
		return dbHandler;
	}

	/**
	 * The newest entry of the feed, with the cursor on it (an empty cursor when the feed has
	 * none); the caller closes it.
	 */
	public Cursor getLastEntryQuery(String feedId) {
		// String.valueOf turns a null feed id into "null". Such a query matches rows whose feed_id
		// is the text "null", not rows where it is SQL NULL.
		Cursor cursor = db.query(TABLE, null, "feed_id = ?", new String[]{String.valueOf(feedId)}, null, null,
				"timestamp DESC", "1");
		// On an empty result moveToFirst returns false, and the caller has to check getCount
		// before reading.
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Every entry of the feed, oldest first; the caller closes the cursor.
	 */
	public Cursor getFeedEntriesQuery(String feedId) {
		return db.query(TABLE, null, "feed_id = ?", new String[]{String.valueOf(feedId)}, null, null, "timestamp ASC");
	}

	/**
	 * Stores the entry, replacing a stored entry with the same id.
	 */
	public long insertQuery(APFeedEntry entry) {
		Gson gson = new Gson();
		ContentValues values = new ContentValues();
		// _id is the TEXT primary key, so CONFLICT_REPLACE below drops the stored row with the
		// same id. A replaced entry also takes the is_read value of the new entry.
		values.put("_id", entry.getId());
		values.put("feed_id", entry.getFeed_id());
		values.put("type", entry.getType() == null ? null : entry.getType().toString());
		values.put("text", entry.getText());
		values.put("timestamp", entry.getTimestamp());
		// Nested objects are stored as Gson JSON text, and null stays SQL NULL.
		values.put("entry_image", entry.getImage() == null ? null : gson.toJson(entry.getImage()));
		values.put("image_orientation", entry.getImage_orientation());
		values.put("video_url", entry.getVideo());
		values.put("question", entry.getQuestion());
		values.put("answers", entry.getAnswers() == null ? null : gson.toJson(entry.getAnswers()));
		values.put("user_answer", entry.getUserAnswer() == null ? null : gson.toJson(entry.getUserAnswer()));
		values.put("promotion_link", entry.getPromotion_link() == null ? null : gson.toJson(entry.getPromotion_link()));
		// Booleans are stored as the text "true" or "false".
		values.put("user_generated", String.valueOf(entry.isUserGenerated()));
		values.put("is_read", String.valueOf(entry.isRead()));
		// Returns the row id, or -1 when the insert fails.
		return db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
