/*
 * Declares how an activity supplies its Facebook session lifecycle helper and status callback.
 */
package com.calletro.activities.base.interfaces;

import com.facebook.Session;
import com.facebook.UiLifecycleHelper;

public interface APBaseActivityFacebookI {
	public UiLifecycleHelper getFacebookSessionLifecycleHelper();

	public Session.StatusCallback initFacebookSessionCallback();
}
