/*
 * One named result in a multi-query response: name decides which subclass getter consumes it, and
 * fql_result_set holds its rows as generic string-keyed maps.
 */
package com.calletro.util.facebook.model.opengraph.json.wrappers;

import java.util.List;
import java.util.Map;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicProtectedClassMemberNames;
import proguard.annotation.KeepPublicProtectedClassMembers;

@Keep
@KeepPublicProtectedClassMemberNames
@KeepPublicProtectedClassMembers
public class FBFqlMultiQueryItem {
	protected String name;
	protected List<Map<String, Object>> fql_result_set;

	public FBFqlMultiQueryItem() {
		super();
	}
}
