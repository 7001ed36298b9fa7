/*
 * Holds the paging values of a list reply: items per page, page number and total item count.
 */
package com.calletro.model;

public class APPagination extends APModel {
	protected int items_per_page;
	protected int page;
	protected int total_items;

	public int getItems_per_page() {
		return this.items_per_page;
	}

	public int getPage() {
		return this.page;
	}

	public int getTotal_items() {
		return this.total_items;
	}

	public void setItems_per_page(int val) {
		this.items_per_page = val;
	}

	public void setPage(int val) {
		this.page = val;
	}

	public void setTotal_items(int val) {
		this.total_items = val;
	}

}
