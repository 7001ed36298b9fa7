package com.calletro.util.facebook.model;

import com.calletro.model.APModel;

/**
 * The answer to an Open Graph action post: the id Facebook gave the new action.
 */
public class APFbPostActionResponse extends APModel {

	public APFbPostActionResponse(String id) {
		// Only the id, a field of APModel, is set.
		this.id = id;
	}
}
