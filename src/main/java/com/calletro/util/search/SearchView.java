/*
 * Compound search widget: it inflates the search_view layout, keeps a SuffixTree of SearchableItem
 * entries filled through addSearchableItem, and shows matches in a ListView backed by a
 * SearchResultsListAdapter. init wires the text box, clear control and search button to listener
 * objects and restores the last text from AppData. findSubwords asks the tree for items whose
 * title contains a text, and updateResults turns such items into row maps for the adapter. The
 * static variants take the view as an argument and do the same work as the private instance
 * methods.
 */
package com.calletro.util.search;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.CustomEditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import unnamed.SearchButtonClickListener;
import unnamed.SearchClearClickListener;
import unnamed.SearchEditorActionListener;
import unnamed.SearchTextWatcher;

public class SearchView extends RelativeLayout {

	// Data model
	private SuffixTree tree;
	/**
	 * AppData key for the text restored in init; getPreviousText returns this key, not the text.
	 */
	private String previousTextKey = "search_previous_text";

	// Constructors
	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SearchView(Context context) {
		super(context);
		init();
	}

	// Methods
	private Collection<SearchableItem> findSubwords(String string) {
		Collection<SearchableItem> items = new ArrayList<SearchableItem>();
		// If the tree is null, an empty result is returned instead.
		if (tree != null) {
			return tree.findSubword(string);
		}
		return items;
	}
	
	private void hideKeyboard() {
		CustomEditText editText = (CustomEditText) findViewById(OSUtil.getResourceId("search_text_box"));
		InputMethodManager mgr = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	private void updateResults(Collection<SearchableItem> items) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (SearchableItem item : items) {
			HashMap<String, String> itemMap = new HashMap<String, String>();
			itemMap.put("id", item._id);
			itemMap.put("title", item._title);
			itemMap.put("imageUrl", item._imageUrl);
			list.add(itemMap);
		}
		ListView listView = (ListView) findViewById(OSUtil
				.getResourceId("search_results_list"));
		SearchResultsListAdapter adapter = (SearchResultsListAdapter) listView
				.getAdapter();
		// The items are copied because the tree may return a live view of a node's map, which
		// clearData would otherwise empty inside the tree. Both lists come from iterating the same
		// collection, so row i and item i match.
		adapter.updateData(list, new ArrayList<SearchableItem>(items));
	}
	
	/**
	 * Called by both constructors. The saved text is set before the text watcher is added, so
	 * restoring it does not fire the watcher. updateResults and clearAdapter cast getAdapter()
	 * back to SearchResultsListAdapter, so this adapter must stay in place.
	 */
	public void init() {
		// Inflate view
		inflate(getContext(), OSUtil.getLayoutResourceIdentifier("search_view"), this);

		// Instantiate data model
		tree = new SuffixTree();

		// Get references to our views
		CustomEditText editText = (CustomEditText) findViewById(OSUtil.getResourceId("search_text_box"));
		TextView noResultsTextView = (TextView) findViewById(OSUtil.getResourceId("no_results_text_view"));

		// Set field to the previously stored value
		editText.setText(AppData.getProperty(previousTextKey));

		// Handle the search action from the keyboard
		editText.setOnEditorActionListener(new SearchEditorActionListener(this));

		View clearImageContainer = findViewById(OSUtil.getResourceId("search_clear_text_image_container"));

		// Set on click listener for clear image
		clearImageContainer
				.setOnClickListener(new SearchClearClickListener(this,
						editText));

		// Add a text watcher to toggle clear image visibility and update when
		// text changes
		editText.addTextChangedListener(new SearchTextWatcher(this,
				clearImageContainer, noResultsTextView));

		ImageView searchButton = (ImageView) findViewById(OSUtil.getResourceId("search_button"));
		searchButton.setOnClickListener(new SearchButtonClickListener(this));

		// Set adapter for search results
		SearchResultsListAdapter adapter = new SearchResultsListAdapter(
				getContext(), new ArrayList<HashMap<String, String>>(),
				new ArrayList<SearchableItem>());
		ListView listView = (ListView) findViewById(OSUtil
				.getResourceId("search_results_list"));
		listView.setAdapter(adapter);
		// Colour 0 is transparent, so pressed rows show no highlight until another colour is set.
		setListSelectedColor(0);
		listView.requestFocus();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
		ListView listView = (ListView) findViewById(OSUtil
				.getResourceId("search_results_list"));
		listView.setOnItemClickListener(clickListener);
	}

	/**
	 * The empty state set matches every state, so it is added after the pressed entry; a
	 * StateListDrawable takes the first match and would otherwise never show the given colour.
	 */
	public void setListSelectedColor(int color) {
		StateListDrawable res = new StateListDrawable();
		res.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(color));
		res.addState(new int[] {}, new ColorDrawable(0));
		ListView listView = (ListView) findViewById(OSUtil
				.getResourceId("search_results_list"));
		listView.setSelector(res);
	}

	/**
	 * Indexes the item under every suffix of its title, which must be non-null; an empty title
	 * leaves the item unfindable. A later item with the same id replaces the earlier one at each
	 * node its own title reaches.
	 */
	public void addSearchableItem(SearchableItem searchableItem) {
		tree.addWord(searchableItem);
	}

	public void addSearchableItem(String id, String title, String imageUrl,
			HashMap<String, String> extra) {
		tree.addWord(new SearchableItem(id, title, imageUrl, extra));
	}

	public void addSearchableItem(String id, String title,
			HashMap<String, String> extra) {
		tree.addWord(new SearchableItem(id, title, extra));
	}

	/**
	 * Replaces the tree with an empty one; items can be added again straight away, and searches
	 * return an empty result until then.
	 */
	public void clearSearchableItems() {
		tree = new SuffixTree();
	}

	public static String getPreviousText(SearchView searchView) {
		return searchView.previousTextKey;
	}

	/**
	 * Empties only the adapter's lists; the tree keeps its items, so they can still be found.
	 */
	public void clearAdapter() {
		ListView listView = (ListView) findViewById(OSUtil
				.getResourceId("search_results_list"));
		SearchResultsListAdapter adapter = (SearchResultsListAdapter) listView
				.getAdapter();
		adapter.clearData();
	}

	/**
	 * Hides the whole results container behind the progress bar; stopLoader sets both back.
	 */
	public void startLoader() {
		findViewById(OSUtil.getResourceId("search_results_list_container")).setVisibility(View.GONE);
		findViewById(OSUtil.getResourceId("progress_bar")).setVisibility(View.VISIBLE);
	}
	
	public void stopLoader() {
		findViewById(OSUtil.getResourceId("search_results_list_container")).setVisibility(View.VISIBLE);
		findViewById(OSUtil.getResourceId("progress_bar")).setVisibility(View.GONE);
	}
	
	public static void hideKeyboard(SearchView searchView){
		CustomEditText editText = (CustomEditText) searchView.findViewById(OSUtil
				.getResourceId("search_text_box"));
		InputMethodManager mgr = (InputMethodManager) searchView.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		
	}
	
	/**
	 * Each element must be a SearchableItem, since the loop casts them one by one.
	 */
	public static void updateResults(SearchView searchView, Collection items){
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (SearchableItem item : (Collection<SearchableItem>) items) {
			HashMap<String, String> itemMap = new HashMap<String, String>();
			itemMap.put("id", item._id);
			itemMap.put("title", item._title);
			itemMap.put("imageUrl", item._imageUrl);
			list.add(itemMap);
		}
		ListView listView = (ListView) searchView
				.findViewById(OSUtil
				.getResourceId("search_results_list"));
		SearchResultsListAdapter adapter = (SearchResultsListAdapter) listView
				.getAdapter();
		adapter.updateData(list, new ArrayList<SearchableItem>(items));
	}
	
	/**
	 * An empty string matches every item with a non-empty title, because the root node holds them
	 * all.
	 */
	public static Collection findSubwords(SearchView searchView, String string) {
		Collection<SearchableItem> items = new ArrayList<SearchableItem>();
		if (searchView.tree != null) {
			return searchView.tree.findSubword(string);
		}
		return items;
	}

}
