package com.calletro.model;

import java.util.List;

/**
 * The list of an account's collections, as one model for the loaders.
 */
public class APCollectionListWrapper extends APModel {

	/**
	 * Stays null until set. The list is held, not copied, both ways.
	 */
	protected List<APCollection> collectionsList;

	public List<APCollection> getCollectionsList() {
		return collectionsList;
	}

	public void setCollectionsList(List<APCollection> collectionsList) {
		this.collectionsList = collectionsList;
	}
}
