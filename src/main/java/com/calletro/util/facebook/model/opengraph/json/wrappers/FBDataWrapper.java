/*
 * Base bean adding a single FBPaging value to FBModel; subclasses such as FBComments inherit its
 * getter and setter.
 */
package com.calletro.util.facebook.model.opengraph.json.wrappers;

import com.calletro.util.facebook.model.opengraph.json.FBModel;

public class FBDataWrapper extends FBModel {
	protected FBPaging paging;

	public FBDataWrapper() {
		super();
	}

	public FBPaging getPaging() {
		return paging;
	}

	public void setPaging(FBPaging paging) {
		this.paging = paging;
	}
}
