/*
 * Wraps a list of item-list loaders as a collection of categories.
 */
package com.calletro.model;

import com.calletro.loader.json.APItemListLoader;

import java.util.ArrayList;
import java.util.List;

public class APItemListCollection extends APModel {
	protected ArrayList<APCategory> children = new ArrayList<APCategory>();

	/**
	 * Takes each loader's bean in list order.
	 */
	public APItemListCollection(List<APItemListLoader> itemLists) {
		for (APItemListLoader loader : itemLists) {
			children.add(loader.getBean());
		}
	}
	/**
	 * @return the child categories
	 */
	public List<APCategory> get_children() {
		// Returns the internal list, not a copy.
		return children;
	}
}
