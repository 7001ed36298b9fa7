package com.calletro.activities.base.interfaces;

import android.content.BroadcastReceiver;

/**
 * Activities that handle push messages in-app while they are shown.
 */
public interface APBaseActivityPushI {
	/**
	 * Creates the push receiver that the activity uses while it is shown.
	 */
	public BroadcastReceiver initInAppPushReceiver();

	public BroadcastReceiver getInAppPushReceiver();
}
