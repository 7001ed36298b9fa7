package unnamed;

import android.app.Activity;
import android.content.Context;

import com.calletro.billing.v3.handlers.APConsumeFinishedHandler;
import com.calletro.billing.v3.handlers.APPurchaseFinishedHandler;
import com.calletro.billing.v3.handlers.APQueryInventoryFinishedHandler;
import com.calletro.billing.v3.util.IabHelper;
import com.calletro.loader.json.APBillingLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APVoucherTemplate;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Glue between the storefronts and the store's billing helper: setting it up, buying, reading
 * the inventory, consuming, and having the account server verify a purchase (which creates the
 * voucher). Voucher params are the JSON the account gives per item or subscription.
 */
public class BillingUtils {

	/** Request code of the store's purchase screen; the storefront passes its result back to the helper. */
	public static final int PURCHASE_REQUEST_CODE = 10001;

	private BillingUtils() {
	}

	/** Creates the billing helper and starts its setup; the listener hears how the setup ended. */
	public static IabHelper initBillingHelper(Context context, IabHelper.OnIabSetupFinishedListener setupListener) {
		IabHelper helper = new IabHelper(context);
		// The listener can run before this returns, which is why the storefronts post their work.
		// It must not count on the caller already holding the helper.
		helper.startSetup(setupListener);
		return helper;
	}

	/** Opens the store's purchase screen for the product; the voucher params travel as the developer payload. */
	public static void launchPurchase(Activity activity, IabHelper helper, String productId, String voucherParams,
			APPurchaseFinishedHandler handler) {
		// The storefront must hand results for this request code back to the helper. The voucher
		// params return with the purchase as its developer payload.
		helper.launchPurchaseFlow(activity, productId, PURCHASE_REQUEST_CODE, getPurchaseFinishedListener(handler),
				voucherParams);
	}

	/** Reads the purchases the store holds that were never consumed. */
	public static void queryInventory(IabHelper helper, APQueryInventoryFinishedHandler handler) {
		helper.queryInventoryAsync(getQueryInventoryFinishedListener(handler));
	}

	/** Has the account server verify the purchase and create its voucher; the listener hears the end user profile. */
	public static void verifyPurchase(AsyncTaskListener listener, Purchase purchase, String accountId) {
		// The payload travels with the purchase, so the server gets the voucher params chosen when
		// the purchase was made.
		APBillingLoader loader = new APBillingLoader(listener, accountId, purchase, purchase.developerPayload);
		loader.loadBean();
	}

	public static IabHelper.OnConsumeFinishedListener getConsumeFinishedListener(final APConsumeFinishedHandler handler) {
		return new IabHelper.OnConsumeFinishedListener() {
			@Override
			public void onConsumeFinished(Purchase purchase, boolean success) {
				if (success) {
					handler.onIabConsumeSucceeded();
				} else {
					handler.onIabConsumeFailed();
				}
			}
		};
	}

	public static IabHelper.OnIabPurchaseFinishedListener getPurchaseFinishedListener(final APPurchaseFinishedHandler handler) {
		return new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(boolean success, Purchase purchase) {
				// A success without a purchase is reported as failed, so a succeeded handler
				// always receives a non-null purchase.
				if (success && purchase != null) {
					handler.onIabPurchaseSucceeded(purchase);
				} else {
					handler.onIabPurchaseFailed();
				}
			}
		};
	}

	/** Hands each unconsumed purchase to the handler; with none, the inventory counts as empty. */
	public static IabHelper.QueryInventoryFinishedListener getQueryInventoryFinishedListener(
			final APQueryInventoryFinishedHandler handler) {
		return new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(boolean success, List<Purchase> purchases) {
				if (!success) {
					handler.onInventoryQueryFailed();
					return;
				}
				// A null list counts the same as an empty one.
				if (purchases == null || purchases.isEmpty()) {
					handler.onInventoryEmpty();
					return;
				}
				// There is one callback per purchase and no call marking the end of the list.
				for (Purchase purchase : purchases) {
					handler.onUnconsumedPurchaseFound(purchase);
				}
			}
		};
	}

	/** The "voucher_domain_id" of the voucher params, or null when they hold none. */
	public static String getVoucherDomainIdFromParams(String voucherParams) {
		return getParam(voucherParams, "voucher_domain_id");
	}

	/** The "timestamp" of the voucher params, or null when they hold none. */
	public static String getTimeStampFromParams(String voucherParams) {
		return getParam(voucherParams, "timestamp");
	}

	/** The id of the account's voucher template sold under the product id, or null. */
	public static String getVoucherTemplateIdForProduct(String productId) {
		APAccount account = AppData.getAPAccount();
		// Without an account or a product id nothing matches. Null templates in the list are
		// skipped, and the first matching template wins.
		if (productId == null || account == null) {
			return null;
		}
		for (APVoucherTemplate template : account.getVoucherTemplates()) {
			if (template != null && productId.equals(template.getMarket_product_identifier())) {
				return template.getId();
			}
		}
		return null;
	}

	private static String getParam(String voucherParams, String key) {
		if (voucherParams == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(voucherParams);
			// A key that is present but JSON null reads as null. Other values come back in string
			// form, e.g. the number 12 as "12".
			return json.has(key) && !json.isNull(key) ? json.get(key).toString() : null;
		} catch (JSONException e) {
			return null;
		}
	}
}
