package com.calletro.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

import unnamed.BillingTypes;
import unnamed.Logger;

/**
 * Turns market billing broadcasts into explicit intents for APBillingService, which does the
 * actual work.
 */
public class APBillingReceiver extends BroadcastReceiver
{
	private static final String logTag = APBillingReceiver.class.getSimpleName();
	private Logger logger;
	
	public APBillingReceiver()
	{
		super();
		logger = new Logger(logTag);
	}
	
	/**
	 * Forwards in-app billing broadcasts to {@link APBillingService}.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		logger.log("Enter > ", "onReceive");
		String action = intent.getAction();
		logger.log("Debug > ", "onReceive: action = " + action);
		Iterator<String> keyIterator = intent.getExtras().keySet().iterator();
		while (keyIterator.hasNext())
		{
			String key = keyIterator.next();
			logger.log("Debug > ", "onReceive: " + key + " = " + intent.getExtras().get(key));
		}

		// These action strings and extra keys must match the ones handleCommand in
		// APBillingService checks, or the forwarded intent is ignored there.
		if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action))
		{
			String signedData = intent.getStringExtra("inapp_signed_data");
			String signature = intent.getStringExtra("inapp_signature");
			purchaseStateChanged(context, signedData, signature);
		}
		else if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action))
		{
			String notifyId = intent.getStringExtra("notification_id");
			logger.log("Debug > ", "onReceive: notifyId = " + notifyId);
			notify(context, notifyId);
		}
		else if ("com.android.vending.billing.RESPONSE_CODE".equals(action))
		{
			// A missing request ID becomes -1, which the service then looks up like any other ID.
			long requestId = intent.getLongExtra("request_id", -1);
			logger.log("Debug > ", "onReceive: requestId = " + requestId);
			// The code travels as an enum ordinal. A missing extra defaults to RESULT_ERROR's
			// ordinal, so an absent code counts as an error.
			int responseCodeIndex = intent.getIntExtra("response_code", BillingTypes.ResponseCode.RESULT_ERROR.ordinal());
			sendResponseCode(context, requestId, responseCodeIndex);
		}
		else
		{
			logger.log("Debug > ", "onReceive: unexpected action: " + action);
		}
		logger.log("Exit > ", "onReceive");
	}

	/**
	 * Asks the billing service to fetch the purchase information for a notification.
	 * 
	 * @param context The context.
	 * @param notifyId The notification ID.
	 */
	private void notify(Context context, String notifyId)
	{
		logger.log("Enter > ", "notify");
		// This uses the app's own action name rather than the market's. The service wraps the
		// single ID in a one-element array.
		Intent intent = new Intent("com.calletro.billing.GET_PURCHASE_INFORMATION");
		intent.setClass(context, APBillingService.class);
		intent.putExtra("notification_id", notifyId);
		context.startService(intent);
		logger.log("Exit > ", "notify");
	}

	/**
	 * Passes a changed purchase state on to the billing service.
	 * 
	 * @param context The context.
	 * @param signedData The signed purchase data.
	 * @param signature The signature of the purchase data.
	 */
	private void purchaseStateChanged(Context context, String signedData, String signature)
	{
		logger.log("Enter > ", "purchaseStateChanged");
		Intent intent = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED");
		intent.setClass(context, APBillingService.class);
		intent.putExtra("inapp_signed_data", signedData);
		intent.putExtra("inapp_signature", signature);
		context.startService(intent);
		logger.log("Exit > ", "purchaseStateChanged");
	}
	
	/**
	 * Passes the response code for an in-app billing request on to the billing service.
	 * 
	 * @param context The context.
	 * @param requestId The ID of the request.
	 * @param responseCodeIndex The response code. See {@link BillingTypes.ResponseCode} for possible values.
	 */
	private void sendResponseCode(Context context, long requestId, int responseCodeIndex)
	{
		logger.log("Enter > ", "checkResponseCode");
		Intent intent = new Intent("com.android.vending.billing.RESPONSE_CODE");
		intent.setClass(context, APBillingService.class);
		intent.putExtra("request_id", requestId);
		intent.putExtra("response_code", responseCodeIndex);
		context.startService(intent);
		logger.log("Exit > ", "checkResponseCode");
	}
}
