/*
 * Combines the five activity capability interfaces and adds a key for saved-state timestamps.
 */
package com.calletro.activities.base.interfaces;

public interface APBaseActivityI extends APBaseActivityCommonI, APBaseActivityEPGI, APBaseActivityAchievementI,
		APBaseActivityPushI, APBaseActivityFacebookI {

	public static final String SAVED_TIMESTAMP = "onSaveInstanceStateTimestamp";
}
