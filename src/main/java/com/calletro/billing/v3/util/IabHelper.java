package com.calletro.billing.v3.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import unnamed.Purchase;

/**
 * Talks to Google Play's in-app billing service (version 3) for the storefront: binds to it,
 * starts purchase flows, reads the purchases not consumed yet and consumes them. Purchases are
 * verified by the account server, not here. Every listener is called on the main thread.
 */
public class IabHelper {

	/**
	 * Keys and values of the Play billing version 3 interface; the service reads and writes them
	 * by these exact names.
	 */
	public static final int BILLING_API_VERSION = 3;
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

	/** Told whether the billing service is bound and supports in-app items. */
	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(boolean success);
	}

	/** Told how a purchase flow ended; purchase is null when nothing was bought. */
	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(boolean success, Purchase purchase);
	}

	/** Told the purchases owned and not consumed yet (empty when none); success is false on failure. */
	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(boolean success, List<Purchase> purchases);
	}

	/** Told whether a purchase was consumed. */
	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, boolean success);
	}

	public boolean setupDone;
	public Context context;
	public IInAppBillingService service;
	public ServiceConnection serviceConnection;
	public OnIabPurchaseFinishedListener purchaseListener;

	protected boolean debugLog;
	protected String debugTag = "IabHelper";
	/**
	 * Only one operation runs at a time. flagStartAsync throws while asyncInProgress is set, so
	 * every path that starts an operation must reach flagEndAsync.
	 */
	protected boolean asyncInProgress;
	protected String asyncOperation = "";
	protected int requestCode;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public IabHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	public void logDebug(String msg) {
		if (debugLog) {
			Log.d(debugTag, msg);
		}
	}

	/** Binds to the billing service; the listener learns whether billing can be used. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// This throws only after a setup that succeeded. setupDone stays false while in-app
		// billing is unsupported.
		if (setupDone) {
			throw new IllegalStateException("IabHelper is already set up.");
		}
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				logDebug("Billing service disconnected.");
				// Operations started after this throw in checkSetupDone, even though setupDone
				// stays true.
				service = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				boolean supported;
				try {
					supported = service != null && service.isBillingSupported(BILLING_API_VERSION, context.getPackageName(),
							ITEM_TYPE_INAPP) == BILLING_RESPONSE_RESULT_OK;
				} catch (RemoteException e) {
					supported = false;
				}
				// A bound service that does not support in-app items still leaves setupDone false.
				setupDone = supported;
				logDebug("Billing setup finished, supported: " + supported);
				if (listener != null) {
					listener.onIabSetupFinished(supported);
				}
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// From Android 5.0 a service intent must name its package, or bindService throws.
		serviceIntent.setPackage("com.android.vending");
		boolean bound;
		try {
			bound = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			bound = false;
		}
		// When binding fails, the listener is called before startSetup returns, and no
		// onServiceConnected follows.
		if (!bound) {
			logDebug("Billing service unavailable on this device.");
			if (listener != null) {
				listener.onIabSetupFinished(false);
			}
		}
	}

	/** Unbinds from the billing service; the helper cannot be used afterwards. */
	public void dispose() {
		logDebug("Disposing.");
		setupDone = false;
		if (serviceConnection != null && service != null) {
			context.unbindService(serviceConnection);
		}
		serviceConnection = null;
		service = null;
		purchaseListener = null;
	}

	/**
	 * Asks Google Play for the buy screen of sku. The result arrives through the activity's
	 * onActivityResult, which must hand it to {@link #handleActivityResult}.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		checkSetupDone("launchPurchaseFlow");
		// The flag stays set until handleActivityResult runs. If the activity never forwards the
		// result, every later operation throws.
		flagStartAsync("launchPurchaseFlow");
		try {
			Bundle buyIntentBundle = service.getBuyIntent(BILLING_API_VERSION, context.getPackageName(), sku,
					ITEM_TYPE_INAPP, extraData);
			int response = getResponseCode(buyIntentBundle);
			PendingIntent pendingIntent = buyIntentBundle == null ? null
					: (PendingIntent) buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			if (response != BILLING_RESPONSE_RESULT_OK || pendingIntent == null) {
				logDebug("Unable to buy item, response: " + response);
				flagEndAsync();
				if (listener != null) {
					listener.onIabPurchaseFinished(false, null);
				}
				return;
			}
			// Stored only once the buy screen can start, so a failed launch leaves no listener
			// waiting.
			this.requestCode = requestCode;
			purchaseListener = listener;
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			// Catches remote errors and intents that can no longer be sent. In every failure here,
			// the listener is told before this method returns.
			Log.e(debugTag, "Purchase flow failed: " + e);
			flagEndAsync();
			if (listener != null) {
				listener.onIabPurchaseFinished(false, null);
			}
		}
	}

	/**
	 * Handles the result of the buy screen. Returns false when the result belongs to another
	 * request.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for another request code, or when no purchase flow is waiting.
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		// Cleared before the listener runs, so a result delivered twice is handled once.
		purchaseListener = null;
		flagEndAsync();
		// Without data the response counts as -1, and the purchase is reported as not completed.
		int response = data == null ? -1 : getResponseCode(data.getExtras());
		String purchaseData = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		String signature = data == null ? null : data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
		// Success needs an OK result code, an OK billing response and purchase data. A missing
		// signature is passed on as null.
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
			logDebug("Purchase successful.");
			listener.onIabPurchaseFinished(true, new Purchase(purchaseData, signature));
		} else {
			logDebug("Purchase not completed, result " + resultCode + ", response " + response);
			listener.onIabPurchaseFinished(false, null);
		}
		return true;
	}

	/** Reads, in the background, the in-app purchases owned and not consumed yet. */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		checkSetupDone("queryInventory");
		flagStartAsync("refresh inventory");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Purchase> purchases = new ArrayList<Purchase>();
				boolean success = true;
				try {
					String continuationToken = null;
					// Owned purchases come in pages. Each answer may carry a token for the next
					// page, and an empty or missing token ends the loop.
					do {
						Bundle owned = service.getPurchases(BILLING_API_VERSION, context.getPackageName(),
								ITEM_TYPE_INAPP, continuationToken);
						if (getResponseCode(owned) != BILLING_RESPONSE_RESULT_OK) {
							// Purchases from earlier pages stay in the list, so a failed query can
							// still hand some over.
							success = false;
							break;
						}
						ArrayList<String> dataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
						ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
						for (int i = 0; dataList != null && i < dataList.size(); i++) {
							// If the signature list is shorter than the data list, the remaining
							// purchases get null signatures.
							String signature = signatureList != null && i < signatureList.size() ? signatureList.get(i) : null;
							purchases.add(new Purchase(dataList.get(i), signature));
						}
						continuationToken = owned.getString(INAPP_CONTINUATION_TOKEN);
					} while (continuationToken != null && continuationToken.length() > 0);
				} catch (Exception e) {
					Log.e(debugTag, "Inventory query failed: " + e);
					success = false;
				}
				final boolean result = success;
				// Ended on the worker thread before posting, so the listener can start the next
				// operation, e.g. a consume, without tripping flagStartAsync.
				flagEndAsync();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onQueryInventoryFinished(result, purchases);
						}
					}
				});
			}
		}).start();
	}

	/** Consumes the purchase in the background, so that the item can be bought again. */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		checkSetupDone("consume");
		flagStartAsync("consume");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean success;
				try {
					// A purchase without a token fails without asking the service.
					success = purchase.token != null && service.consumePurchase(BILLING_API_VERSION,
							context.getPackageName(), purchase.token) == BILLING_RESPONSE_RESULT_OK;
				} catch (Exception e) {
					Log.e(debugTag, "Consume failed: " + e);
					success = false;
				}
				final boolean result = success;
				flagEndAsync();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onConsumeFinished(purchase, result);
						}
					}
				});
			}
		}).start();
	}

	/** Marks the running operation as ended, e.g. after a purchase flow the user left. */
	public synchronized void flagEndAsync() {
		// Synchronized with flagStartAsync because worker threads end operations while the main
		// thread starts them.
		logDebug("Ending async operation: " + asyncOperation);
		asyncOperation = "";
		asyncInProgress = false;
	}

	protected synchronized void flagStartAsync(String operation) {
		if (asyncInProgress) {
			throw new IllegalStateException("Can't start async operation (" + operation
					+ ") because another async operation(" + asyncOperation + ") is in progress.");
		}
		asyncOperation = operation;
		asyncInProgress = true;
		logDebug("Starting async operation: " + operation);
	}

	private void checkSetupDone(String operation) {
		// Both are checked because a disconnect clears service but leaves setupDone set.
		if (!setupDone || service == null) {
			throw new IllegalStateException("IabHelper is not set up. Can't perform operation: " + operation);
		}
	}

	/** The response code of a billing answer; it may be stored as an Integer or a Long. */
	private static int getResponseCode(Bundle bundle) {
		// A bundle without a code counts as OK, and a null bundle as -1. A code stored as anything
		// but a Number throws ClassCastException.
		Object code = bundle == null ? null : bundle.get(RESPONSE_CODE);
		if (code == null) {
			return bundle == null ? -1 : BILLING_RESPONSE_RESULT_OK;
		}
		return ((Number) code).intValue();
	}
}
