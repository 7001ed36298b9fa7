/*
 * Fallback push handler that reports a new registration id to the push server only when
 * GCMRegistrar says the device is not yet registered there. Unregistration and incoming messages
 * are ignored.
 */
package com.calletro.util.push;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;

import unnamed.DeviceUuidProvider;

public class DefaultPushEventsHandler implements PushEventsHandlerI 
{
	@Override
	public void onRegistered(Context context, String regId)
	{
		if(!GCMRegistrar.isRegisteredOnServer(context))
		{
			DeviceUuidProvider.registerOnPushServer(regId);
		}
		
	}
	
	@Override
	public void onUnregistered(Context context, String regId)
	{
	}

	@Override
	public void onMessage(Context context, Intent intent)
	{
	}
	
}
