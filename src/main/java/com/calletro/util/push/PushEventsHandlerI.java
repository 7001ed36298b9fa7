/*
 * Callbacks that a push handler implements to react to registration, unregistration and incoming
 * push messages.
 */
package com.calletro.util.push;

import android.content.Context;
import android.content.Intent;

public interface PushEventsHandlerI 
{
	public void onRegistered(Context context, String regId);
	
	public void onUnregistered(Context context, String regId);
	
	public void onMessage(Context context, Intent intent);
}
