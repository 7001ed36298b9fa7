/*
 * Holds a list of named query result items in data; subclasses scan this list by item name and
 * convert matching result sets into typed lists.
 */
package com.calletro.util.facebook.model.opengraph.json.wrappers;

import com.calletro.util.facebook.model.opengraph.json.FBModel;

import java.util.List;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;
import proguard.annotation.KeepPublicClassMembers;

/**
 * The ProGuard keep annotations preserve the class and its public member names, so
 * reflection-based JSON binding can still find data.
 */
@Keep
@KeepPublicClassMemberNames
@KeepPublicClassMembers
public class FBFqlMultiQuery extends FBModel {
	public List<FBFqlMultiQueryItem> data;

	public FBFqlMultiQuery() {
		super();
	}

	public List<FBFqlMultiQueryItem> getData() {
		return data;
	}

	public void setData(List<FBFqlMultiQueryItem> data) {
		this.data = data;
	}

}
