/*
 * Bean for a list of FBComment entries that inherits paging from FBDataWrapper and keeps two
 * separate lists, comment_list and data, plus an int count; no accessor derives one from another.
 */
package com.calletro.util.facebook.model.opengraph.json.wrappers;

import com.calletro.util.facebook.model.opengraph.json.FBComment;

import java.util.List;

public class FBComments extends FBDataWrapper {

	protected List<FBComment> comment_list;
	/**
	 * count is stored independently of either list's size and stays 0 unless set.
	 */
	protected int count;
	protected List<FBComment> data;

	public FBComments() {
	}

	public List<FBComment> getComment_list() {
		return this.comment_list;
	}

	public int getCount() {
		return count;
	}

	public List<FBComment> getData() {
		return this.data;
	}

	public void setComment_list(List<FBComment> comment_list) {
		this.comment_list = comment_list;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setData(List<FBComment> data) {
		this.data = data;
	}

}
