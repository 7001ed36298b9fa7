/*
 * Deprecated ContentProvider that answers search suggestion queries from an in-memory SuffixTree.
 * The static helpers acquire a ContentProviderClient under this class's name as authority and call
 * insert or delete; insert adds one item, delete drops the whole tree, and query lists matching
 * titles as suggestion rows. The tree is created lazily on the first insert or query.
 */
package com.calletro.util.search;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.BaseColumns;

import com.calletro.app.CustomApplication;

import java.util.Collection;
import java.util.HashMap;

@Deprecated
public class SuggestionProvider extends ContentProvider {

	// Data Model
	private SuffixTree tree;
	private static final String ID_KEY = "id";
	private static final String TITLE_KEY = "title";
	private static final String EXTRA_KEY = "extra";

	// SuggestionProvider Interface Methods
	public static void addSearchableItem(String id, String title, String extra) {
		ContentValues cv = new ContentValues();
		cv.put(ID_KEY, id);
		cv.put(TITLE_KEY, title);
		cv.put(EXTRA_KEY, extra);
		ContentProviderClient cpc;
		try {
			// Only RemoteException is caught; any other failure reaches the caller.
			cpc = CustomApplication.getAppContext().getContentResolver().acquireContentProviderClient(SuggestionProvider.class.getName());
			cpc.insert(null, cv);
		} catch (RemoteException e) {

		}	
	}
	
	public static void clearSearchableItems() {
		ContentProviderClient cpc;
		try {
			cpc = CustomApplication.getAppContext().getContentResolver().acquireContentProviderClient(SuggestionProvider.class.getName());
			// Every Throwable is swallowed, so this returns normally whether or not the tree was
			// dropped.
			cpc.delete(null, null, null);
		} catch (Throwable e) {
			
		}
		
		
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Drops all items at once; the selection is ignored and 0 is reported regardless.
		tree = null;
		return 0;
	}
	
	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if(tree == null) {
			tree = new SuffixTree();
		}
		String id = values.getAsString(ID_KEY);
		String title = values.getAsString(TITLE_KEY);
		String extra = values.getAsString(EXTRA_KEY);
		HashMap<String, String> h = new HashMap<String, String>();
		// The single extra string is stored under the key extra, and the item gets no image URL.
		h.put(EXTRA_KEY, extra);
		tree.addWord(new SearchableItem(id, title, h));
		return null;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		if (tree == null) {
			tree = new SuffixTree();
		}
		// Extract search term
		String word = uri.getLastPathSegment().trim();
		// Don't bother trying to look up the bare suggestion query path
		boolean isIcon = word.equals(SearchManager.SUGGEST_URI_PATH_QUERY);
		// Returns no cursor at all, rather than an empty one, for the bare suggestion path or a
		// blank term.
		if (isIcon | word.equals("")) {
			return null;
		}
		
		// Create cursor and run query
		MatrixCursor cursor = new MatrixCursor(new String[]{
				BaseColumns._ID,
				SearchManager.SUGGEST_COLUMN_TEXT_1,
				SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
				SearchManager.SUGGEST_COLUMN_INTENT_DATA,
				SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA
		});
		
		int cursorId = 1;
		// Each match gives one row: a running _id starting at 1, the title as display text and as
		// intent extra, and the id as intent data.
		Collection<SearchableItem> items = tree.findSubword(word);
		for (SearchableItem item : items) {
			cursor.addRow(new String[]{
					"" + cursorId,
					item._title,
					"suggestionResultIntent",
					item._id,
					item._title
			});
			cursorId++;
		}

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
