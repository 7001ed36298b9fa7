package com.calletro.activities.base.interfaces;

import android.content.BroadcastReceiver;

/**
 * Activities that receive in-app EPG program reminders while they are shown.
 */
public interface APBaseActivityEPGI {
	/**
	 * Creates the reminder receiver that the activity uses while it is shown.
	 */
	public BroadcastReceiver initInAppEPGRemiderReceiver();

	public BroadcastReceiver getInAppEPGReceiver();
}
