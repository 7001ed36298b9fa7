/*
 * Receives GCM callbacks and uses the project number from AppData as the sender id. Messages and
 * unregistration are forwarded to the handler that APDynamicConfiguration returns, but
 * registration is handled here directly. The new id is sent to the push server unless GCMRegistrar
 * already marks the device as registered on the server. It is also registered with Appoxee when
 * the current account has an Appoxee SDK key.
 */
package com.calletro.util.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.appoxee.AppoxeeManager;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import unnamed.DeviceUuidProvider;

/**
 * IntentService responsible for handling GCM messages.
 */
public class APGCMIntentService extends GCMBaseIntentService {

	@SuppressWarnings("hiding")
	protected static final String TAG = "GCMIntentService";
	
	public APGCMIntentService() {
		// The sender id is read once, when the service object is constructed.
		super(AppData.getProperty("googleApiProjectNumber"));
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message. Extras: " + intent.getExtras());	
		APDynamicConfiguration.getPushEventsHandler().onMessage(context, intent);		
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Log.i(TAG, "Device registered: regId = " + regId);
		if(!GCMRegistrar.isRegisteredOnServer(context))
		{
			DeviceUuidProvider.registerOnPushServer(regId);
		}
		
		// The null check on the account must come first, because the key is then read from that
		// same account.
		if(AppData.getAPAccount() != null && !StringUtil.isEmpty(AppData.getAPAccount().getAppoxee_sdk_key()))
        {
            registerOnAppoxee(regId);
        }
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		Log.i(TAG, "Device unregistered");
		APDynamicConfiguration.getPushEventsHandler().onUnregistered(context, regId);		
	}
	
	protected void registerOnAppoxee(String regId)
    {
		try
        {
            // The registered flag is stored only when registerDevice returns true. Any exception
            // is logged and swallowed, so onRegistered always completes.
            if (AppoxeeManager.getClient().registerDevice(regId))
            {
                AppoxeeManager.setConfiguration("REGISTERED_ON_APPOXEE", true);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "Failed to register on Appoxxe server " + e.getMessage());
        }
		
    }
}
