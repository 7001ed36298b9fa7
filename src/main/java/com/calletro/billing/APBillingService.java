package com.calletro.billing;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.CustomApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import unnamed.BillingRequest;
import unnamed.BillingTypes;
import unnamed.CheckBillingSupportedRequest;
import unnamed.ConfirmNotificationsRequest;
import unnamed.GetPurchaseInformationRequest;
import unnamed.IMarketBilling;
import unnamed.Logger;
import unnamed.PurchaseNotifier;
import unnamed.PurchaseVerifier;
import unnamed.RequestPurchaseRequest;
import unnamed.RestoreTransactionsRequest;

/**
 * Service that binds to the market in-app billing service and runs
 * billing requests and purchase notifications.
 */
public class APBillingService extends Service implements ServiceConnection,IAPBillingService 
{
	private static final String logTag = APBillingService.class.getSimpleName();
	private Logger logger;
	
	/**
	 * These are static, so the binder and both request tables are shared by every instance of this
	 * service in the process. The binder stays null until the first onServiceConnected.
	 */
	private static IMarketBilling marketBillingService;
	private static LinkedList<BillingRequest> pendingRequests = new LinkedList<BillingRequest>();
	private static HashMap<Long, BillingRequest> requestsById = new HashMap<Long, BillingRequest>();
	
	public APBillingService()
	{
		logger = new Logger(logTag);
		logger.log("Enter > ", "APBillingService");
		logger.log("Exit > ", "APBillingService");
	}
	
	/**
	 * This lets an instance created with new act as a Context for bindService and similar calls.
	 * ContextWrapper allows the base context to be attached only once.
	 */
	public final void setContext(Context context)
	{
		logger.log("Enter > ", "setContext");
		this.attachBaseContext(context);
		logger.log("Exit > ", "setContext");
	}

	/**
	 * Sets up a checkBillingSupported request for the service to make.
	 */
	public final boolean checkBillingSupported()
	{
		logger.log("Enter > ", "checkBillingSupported");
		logger.log("Exit > ", "checkBillingSupported");
		return new CheckBillingSupportedRequest(marketBillingService, this, pendingRequests, requestsById).execute();
	}
	
	/**
	 * Sets up a requestPurchase request for the service to make.
	 * 
	 * @param productId The product ID of the item to purchase.
	 * @param developerPayload The developer payload sent with the request.
	 */
	public final boolean requestPurchase(String productId, String developerPayload)
	{
		logger.log("Enter > ", "requestPurchase");
		logger.log("Exit > ", "requestPurchase");
		return new RequestPurchaseRequest(productId, developerPayload, marketBillingService, this, 
										   pendingRequests, requestsById).execute();
	}

	/**
	 * Orders to restore transactions.
	 */
	private boolean restoreTransactions()
	{
		logger.log("Enter > ", "restoreTransactions");
		logger.log("Exit > ", "restoreTransactions");
		return new RestoreTransactionsRequest(marketBillingService, this, pendingRequests, requestsById).execute();
	}

	/**
	 * Unbinds from the market billing service.
	 */
	public final void unbind()
	{
		logger.log("Enter > ", "unbind");
		// unbindService throws IllegalArgumentException when nothing is bound, so unbind may be
		// called repeatedly or before any bind.
		try
		{
			unbindService(this);
		}
		catch (IllegalArgumentException e)
		{
			// Not bound
		}
		logger.log("Exit > ", "unbind");
	}
	
	/**
	 * Binds to the in-app billing service running on the device.
	 */
	@Override
	public boolean bindToMarketBillingService()
	{
		logger.log("Enter > ", "bindToMarketBillingService");
		try
		{
			Intent bindIntent = new Intent("com.android.vending.billing.MarketBillingService.BIND");
			// Restricting the intent to the market package means only that app's service can
			// answer the bind.
			bindIntent.setPackage("com.android.vending");
			// A true result only means the bind was requested. Queued requests run later, in
			// onServiceConnected.
			boolean bindResult = bindService(bindIntent, this, Context.BIND_AUTO_CREATE);
			if (bindResult)
			{
				logger.log("Exit > ", "bindToMarketBillingService: return = true");
				return true;
			}
			else
			{
				logger.log("Debug > ", "bindToMarketBillingService: Could not bind to service.");
			}
		}
		catch (SecurityException e)
		{
			logger.log("Debug > ", "bindToMarketBillingService: Security exception: " + e);
		}
		logger.log("Exit > ", "bindToMarketBillingService: return = false");
		return false;
	}
	
	/**
	 * Runs queued requests in order until one is not ready, then binds to the
	 * market billing service. Stops the service once the queue is empty.
	 */
	private void runPendingRequests()
	{
		logger.log("Enter > ", "runPendingRequests");
		// Only requests that have run are removed, and a request that is not ready stays at the
		// head. Example: ready requests with start IDs 2, 5 and 3 give stopSelf(5). If a later
		// start ID arrived meanwhile, the service keeps running. -1 means nothing was removed, so
		// the service is not stopped.
		int maxStartId = -1;
		for (BillingRequest request = pendingRequests.peek(); request != null; request = pendingRequests.peek())
		{
			if (request.isReady())
			{
				pendingRequests.remove();
				if (maxStartId < request.getStartId())
				{
					maxStartId = request.getStartId();
				}
			}
			else
			{
				bindToMarketBillingService();
				return;
			}
		}

		// Queue is empty: stop up to the highest start id handled
		if (maxStartId >= 0)
		{
			logger.log("Debug > ", "runPendingRequests: stopping service, startId: " + maxStartId);
			stopSelf(maxStartId);
		}
		logger.log("Exit > ", "runPendingRequests");
	}

	/**
	 * This is called when we are connected to the MarketBillingService.
	 * This runs queued requests in the order received.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		logger.log("Enter > ", "onServiceConnected: Billing service connected.");
		// Requests built after this point get the live binder.
		marketBillingService = IMarketBilling.factory.asInterface(service);
		runPendingRequests();
		logger.log("Exit > ", "onServiceConnected");
	}

	/**
	 * This is called when we are disconnected from the MarketBillingService.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		logger.log("Enter > ", "onServiceDisconnected: Billing service disconnected.");
		logger.log("Exit > ", "onServiceDisconnected");
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		logger.log("Enter > ", "onBind");
		logger.log("Exit > ", "onBind");
		// Clients cannot bind to this service. It is driven only through started intents.
		return null;
	}

	/**
	 * The main entry point for the in-app billing service.
	 *
	 * Handled actions:
	 * <ul>
	 * <li>com.calletro.billing.CONFIRM_NOTIFICATION
	 * <li>com.calletro.billing.GET_PURCHASE_INFORMATION
	 * <li>com.android.vending.billing.PURCHASE_STATE_CHANGED
	 * <li>com.android.vending.billing.RESPONSE_CODE
	 * </ul>
	 */
	@Override
	public void onStart(Intent intent, int startId)
	{
		logger.log("Enter > ", "onStart");
		handleCommand(intent, startId);
		logger.log("Exit > ", "onStart");
	}

	private void handleCommand(Intent intent, int startId)
	{
		logger.log("Enter > ", "handleCommand");
		String action = intent.getAction();
		logger.log("Debug > ", "handleCommand: action = " + action);
		if ("com.calletro.billing.CONFIRM_NOTIFICATION".equals(action))
		{
			// CONFIRM_NOTIFICATION carries a String array under the same key that
			// GET_PURCHASE_INFORMATION uses for a single String.
			String[] notifyIds = intent.getStringArrayExtra("notification_id");
			confirmNotifications(startId, notifyIds);
		}
		else if ("com.calletro.billing.GET_PURCHASE_INFORMATION".equals(action))
		{
			String[] notifyIds = { intent.getStringExtra("notification_id") };
			getPurchaseInformation(startId, notifyIds);
		}
		else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action))
		{
			String signedData = intent.getStringExtra("inapp_signed_data");
			String signature = intent.getStringExtra("inapp_signature");
			handlePurchaseStateChanged(startId, signedData, signature);
		}
		else if ("com.android.vending.billing.RESPONSE_CODE".equals(action))
		{
			long requestId = intent.getLongExtra("request_id", -1);
			int responseCodeIndex = intent.getIntExtra("response_code", BillingTypes.ResponseCode.RESULT_ERROR.ordinal());
			// This turns the ordinal sent by the receiver back into the enum.
			BillingTypes.ResponseCode responseCode = BillingTypes.ResponseCode.valueOf(responseCodeIndex);
			deliverResponseCode(requestId, responseCode);
		}
		logger.log("Exit > ", "handleCommand");
	}
	
	/**
	 * Confirms the given notifications with the market billing service.
	 * 
	 * @param startId The start ID for the service invocation.
	 * @param notifyIds The notification IDs to confirm.
	 */
	private boolean confirmNotifications(int startId, String[] notifyIds)
	{
		logger.log("Enter > ", "confirmNotifications");
		logger.log("Exit > ", "confirmNotifications");
		return new ConfirmNotificationsRequest(startId, notifyIds, marketBillingService, this, 
											   pendingRequests, requestsById).execute();
	}

	/**
	 * Requests the purchase information for the given notifications.
	 *
	 * @param startId The start ID for the service invocation.
	 * @param notifyIds The notification IDs.
	 */
	private boolean getPurchaseInformation(int startId, String[] notifyIds)
	{
		logger.log("Enter > ", "getPurchaseInformation");
		logger.log("Exit > ", "getPurchaseInformation");
		return new GetPurchaseInformationRequest(startId, notifyIds, marketBillingService, this, 
												 pendingRequests,  requestsById).execute();
	}


	/**
	 * Verifies the signed purchase data, logs completed purchases, passes each
	 * purchase on and confirms the collected notifications.
	 */
	private void handlePurchaseStateChanged(int startId, String signedData, String signature)
	{
		logger.log("Enter > ", "purchaseStateChanged: startId = " + startId + ", signedData = " + signedData + ", signature = " + signature);
		ArrayList<PurchaseVerifier.VerifiedPurchase> purchases;
		// When this is null, nothing is logged, passed on or confirmed.
		purchases = PurchaseVerifier.verifyPurchase(signedData, signature);
		if (purchases != null)
		{
			ArrayList<String> notifyList = new ArrayList<String>();
			for (PurchaseVerifier.VerifiedPurchase purchase : purchases)
			{
				Log.d(logTag, "VerifiedPurchase " + purchase);
				// Purchases without a notification ID are still passed on below, but there is
				// nothing to confirm for them.
				if (purchase.notificationId != null)
				{
					notifyList.add(purchase.notificationId);
				}
				
				// Only completed purchases create an analytics event. Every state still reaches
				// PurchaseNotifier.
				if (BillingTypes.PurchaseState.PURCHASED.equals(purchase.state))
				{
					HashMap<String,String> data = new HashMap<String, String>(3);
					data.put("Order id", purchase.orderId);
					data.put("Product id", purchase.productId);
					data.put("Voucher template id", purchase.voucherTemplateId);
					
					AnalyticsAgentUtil.logEvent("Purchase", data);
				}
				
				PurchaseNotifier.purchaseResponse(this, purchase);
			}
			// No confirmation request is made when no IDs were collected. All collected IDs are
			// confirmed in one request under the same startId.
			if (!notifyList.isEmpty())
			{
				String[] notifyIds = notifyList.toArray(new String[notifyList.size()]);
				confirmNotifications(startId, notifyIds);
			}
			logger.log("Exit > ", "purchaseStateChanged");
		}
		else
		{
			logger.log("Exit > ", "purchaseStateChanged");
		}
	}
	
	/**
	 * Hands the response code to the pending request with the given ID and forgets that request.
	 */
	private void deliverResponseCode(long requestId, BillingTypes.ResponseCode responseCode)
	{
		logger.log("Enter > ", "checkResponseCode");
		BillingRequest request = requestsById.get(requestId);
		if (request != null)
		{
			logger.log("Debug > ", "checkResponseCode: " + request.getClass().getSimpleName() + " : " + responseCode);
			request.onResponseCode(responseCode);
		}
		// The entry is removed even when no request matched, so each ID gets at most one response.
		// Later codes for it find nothing.
		requestsById.remove(requestId);
		logger.log("Exit > ", "checkResponseCode");
	}

	/**
	 * Returns the application-wide context.
	 */
	@Override
	public Context getContext()
	{
		// This returns the application-wide context from CustomApplication, while getAPContext
		// returns this service's application context.
		return CustomApplication.getAppContext();
	}

	@Override
	public Context getAPContext() {
		logger.log("Enter > ", "getAPContext");
		logger.log("Exit > ", "getAPContext");
		return getApplicationContext();
	}

	@Override
	public String getAPPackageName() {
		logger.log("Enter > ", "getAPPackageName");
		logger.log("Exit > ", "getAPPackageName");
		return getPackageName();
	}
}
