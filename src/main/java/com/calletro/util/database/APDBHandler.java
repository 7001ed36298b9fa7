/*
 * Wraps a SQLiteOpenHelper around one shared database file with three tables. Subclasses call
 * open() to put a writable handle in db, run their queries on it, and then call close(), which
 * drops the handle. The tables are created from CREATE_TABLES the first time the file is opened.
 */
package com.calletro.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the SDK's database handlers: one SQLite database that holds the VOD resume positions,
 * the purchase history and the feed entries. A handler is opened, used and closed.
 */
public abstract class APDBHandler {

	private static final String DB_NAME = "calletro.db";
	private static final int DB_VERSION = 1;

	private static final String[] CREATE_TABLES = {
			"CREATE TABLE IF NOT EXISTS VOD_ITEM (_id INTEGER PRIMARY KEY AUTOINCREMENT, model_id TEXT, name TEXT, "
					+ "current_pos INTEGER, duration INTEGER)",
			"CREATE TABLE IF NOT EXISTS PURCHASE_HISTORY_ENTRIES (_id INTEGER PRIMARY KEY AUTOINCREMENT, order_id TEXT, "
					+ "product_id TEXT, purchase_status TEXT, voucher_params TEXT, voucher_domain_id TEXT, signature TEXT, "
					+ "time_stamp INTEGER)",
			"CREATE TABLE IF NOT EXISTS FEED_ENTRIES (_id TEXT PRIMARY KEY, feed_id TEXT, type TEXT, text TEXT, "
					+ "timestamp INTEGER, entry_image TEXT, image_orientation TEXT, video_url TEXT, question TEXT, "
					+ "answers TEXT, user_answer TEXT, promotion_link TEXT, user_generated TEXT, is_read TEXT)"};

	private final SQLiteOpenHelper helper;
	protected SQLiteDatabase db;

	public APDBHandler(Context context) {
		this(context, null);
	}

	public APDBHandler(Context context, SQLiteDatabase.CursorFactory cursorFactory) {
		// Uses the application context so the helper does not keep the passed activity or service
		// alive.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, cursorFactory, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase database) {
				for (String sql : CREATE_TABLES) {
					database.execSQL(sql);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
				// On a version bump the create statements run again; IF NOT EXISTS keeps existing
				// tables and rows, so only tables missing from the file are added.
				onCreate(database);
			}
		};
	}

	public void open() {
		// The first call creates or upgrades the file, which runs onCreate or onUpgrade.
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
		db = null;
	}
}
