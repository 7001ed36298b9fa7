package com.calletro.util.facebook.permissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A set of Facebook permissions a feature asks for: publish permissions and read permissions
 * (null when it asks for none of that kind).
 */
public abstract class APFBPermissions {

	/** Needed to post to the user's feed and to publish Open Graph actions. */
	protected static final List<String> PUBLISH_PERMISSIONS = Collections.unmodifiableList(Arrays
			.asList("publish_actions"));

	/** Needed by the chat: log-in to Facebook chat and the presence of the user and friends. */
	protected static final List<String> EXTENDED_READ_PERMISSIONS = Collections.unmodifiableList(Arrays
			.asList("xmpp_login", "user_online_presence", "friends_online_presence"));

	public abstract List<String> getPublishPermissions();

	public abstract List<String> getReadPermissions();

	/** The publish and the read permissions together; never null. */
	public List<String> getAllPermissions() {
		List<String> all = new ArrayList<String>();
		if (getPublishPermissions() != null) {
			all.addAll(getPublishPermissions());
		}
		if (getReadPermissions() != null) {
			all.addAll(getReadPermissions());
		}
		return all;
	}
}
