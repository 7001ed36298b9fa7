/*
 * Value holder for one searchable entry: an id, the title that gets indexed, an optional image URL
 * and an optional map of extra strings.
 */
package com.calletro.util.search;

import java.util.HashMap;

public class SearchableItem {

	// Properties
	public String _id = null;
	public String _title = null;
	public String _imageUrl = null;
	public HashMap<String, String> _extra = null;

	// Constructors
	public SearchableItem(String id, String title, String imageUrl,
			HashMap<String, String> extra) {
		this(id, title, extra);
		_imageUrl = imageUrl;
	}

	public SearchableItem(String id, String title,
			HashMap<String, String> extra) {
		_id = id;
		_title = title;
		_extra = extra;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("id: ");
		builder.append(_id);
		builder.append(" title: ");
		builder.append(_title);
		builder.append(" imageUrl: ");
		builder.append(_imageUrl);
		// Extras follow HashMap iteration order, which is unspecified; null fields print as the
		// word null.
		if (_extra != null) {
			for (String key : _extra.keySet()) {
				builder.append(" ");
				builder.append(key);
				builder.append(": ");
				builder.append(_extra.get(key));
			}
		}
		return builder.toString();
	}

}
