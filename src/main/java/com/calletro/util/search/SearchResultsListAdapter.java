/*
 * Backs the search results list: row maps keyed id, title and imageUrl go to the base adapter
 * along with the parallel arrays mapKeys and viewIds, while a list of SearchableItem objects in
 * the same order supplies each row view's tag. updateData refills the row list in place and
 * replaces the item list, clearData empties both, and each then refreshes the list.
 */
package com.calletro.util.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.util.OSUtil;
import com.calletro.util.ui.ImageListAdapter;

import java.util.HashMap;
import java.util.List;

public class SearchResultsListAdapter extends ImageListAdapter {

	private List<HashMap<String, String>> rows;
	private List<SearchableItem> items;

	private static String mapKeys[] = { "id", "title", "imageUrl" };
	private static int viewIds[] = { OSUtil.getResourceId("item_id"),
			OSUtil.getResourceId("search_item_title"),
			OSUtil.getResourceId("image_url") };
	private static Mapper mapper = new Mapper(OSUtil.getResourceId("item_id"),
			OSUtil.getResourceId("search_item_image"),
			OSUtil.getResourceId("image_url"),
			OSUtil.getResourceId("progressBar"));

	public SearchResultsListAdapter(Context context, List<HashMap<String, String>> rows, List<SearchableItem> items) {
		super(context, rows, OSUtil.getLayoutResourceIdentifier("search_item"), mapKeys, viewIds,
				mapper);
		this.rows = rows;
		this.items = items;
	}

	public void clearData() {
		rows.clear();
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);

		// Show the top divider only on the first row
		View dividerLine = v.findViewById(OSUtil.getResourceId("top_divaider_line"));
		if (dividerLine != null) {
			// Set in both directions because row views are recycled: a view first shown at
			// position 0 and reused at position 5 must hide its divider again.
			dividerLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		}

		// Make sure the view is unclickable
		v.setClickable(false);
		
		// Attach data object to view
		v.setTag(items.get(position));
		
		return v;
	}

	public void updateData(List<HashMap<String, String>> data,
			List<SearchableItem> items) {
		// Refilled in place, so the list object given to the base adapter stays the same one.
		rows.clear();
		for (HashMap<String, String> row : data) {
			rows.add(row);
		}
		this.items = items;
		notifyDataSetChanged();
	}

}
