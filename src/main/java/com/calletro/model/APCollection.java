/*
 * Groups a list of Collectable results with pagination data, a title and promotion names. getName
 * and setName map onto title, so a collection is named like any other Collectable.
 */
package com.calletro.model;

import com.calletro.model.interfaces.Collectable;

import java.util.List;

public class APCollection extends APModel implements Collectable {
	protected APPagination pagination;
	protected String promotion_name;
	/**
	 * The list may mix any Collectable kinds, such as categories and nested collections. It is
	 * stored and returned by reference.
	 */
	protected List<Collectable> results;
	protected String sub_promotion_name;
	protected String title;

	@Override
	public String getName() {
		return title;
	}

	public APPagination getPagination() {
		return pagination;
	}
	
	@Override
	public String getPromotionName() {
		return promotion_name;
	}

	public List<Collectable> getResults() {
		return results;
	}

	@Override
	public String getSubPromotionName() {
		return sub_promotion_name;
	}

	/**
	 * Writes title, the same field that getName returns.
	 */
	@Override
	public void setName(String title) {
		this.title = title;
	}

	public void setPagination(APPagination pagination) {
		this.pagination = pagination;
	}

	@Override
	public void setPromotionName(String promotion_name) {
		this.promotion_name = promotion_name;
	}

	public void setResults(List<Collectable> results) {
		this.results = results;
	}

	@Override
	public void setSubPromotionName(String sub_promotion_name) {
		this.sub_promotion_name = sub_promotion_name;
	}
}
