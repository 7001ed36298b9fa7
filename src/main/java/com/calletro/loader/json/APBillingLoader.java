/*
 * Posts an in-app purchase to the account's purchase endpoint and gets back the end-user profile
 * it produces. The constructors put the purchase data, signature and voucher parameters into the
 * query. They also replace the inherited listener with a PurchaseListener, which forwards each
 * callback to the caller's listener and logs an analytics event on errors. On success,
 * handleLoadResult stamps the account id on the profile and logs a success event.
 */
package com.calletro.loader.json;

import android.util.Log;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APModel;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;

import unnamed.Purchase;

public class APBillingLoader extends APLoader {

    public static final String GOOGLE_CHECKOUT_PURCHASE_URI =
        "v{{api_version}}/accounts/{{account_id}}/google_checkout_purchases.json";

    public APEndUserProfile end_user_profile;
    public String accountId;
    /**
     * Null when the string-based constructor is used; handleLoadResult then logs its event without
     * an order id or voucher template id.
     */
    protected Purchase purchase;
    /**
     * The caller's own listener, kept because asyncTaskListener is replaced by a PurchaseListener
     * that forwards to it.
     */
    AsyncTaskListener listener;

    public APBillingLoader(
        AsyncTaskListener listener,
        String accountId,
        Purchase purchase,
        String voucherParams)
        {
        // The purchase's fields are read to build the arguments, so a null Purchase throws here.
        // The field is set only after the delegated constructor, because this() must come first.
        this( listener, accountId,
                purchase.purchaseData,
                purchase.signature,
                voucherParams);
        this.purchase = purchase;
    }

    public APBillingLoader(
        AsyncTaskListener listener,
        String accountId,
        String purchaseData,
        String signature,
        String voucherParams)
    {
            super(listener, true);
            // Swapping the listener lets failures be logged to analytics as well as reaching the
            // caller.
            asyncTaskListener = new PurchaseListener();
            this.listener = listener;
            this.accountId = accountId;

            queryUrl = ServerUtil.getHostBaseUrl()
                    + APBillingLoader.GOOGLE_CHECKOUT_PURCHASE_URI;
            queryUrl = queryUrl.replace("{{api_version}}", "12");
            queryUrl = queryUrl.replace("{{account_id}}", accountId);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("google_checkout_purchase[inapp_data]", purchaseData);
            map.put("google_checkout_purchase[inapp_signature]", signature);
            map.put("google_checkout_purchase[voucher_params]", voucherParams);

            queryUrl = APLoader.prepareQueryURL("", queryUrl, map, false, this);
            Log.d(TAG, "Url "+queryUrl);
    }

    @Override
    public APModel getBean() {
        return end_user_profile;
    }

    @Override
    protected void handleLoadResult(APLoader apLoader) {
        end_user_profile = (APEndUserProfile) apLoader.getBean();
        // The profile gets the account id this request was made for.
        end_user_profile.setAccountId(accountId);

        HashMap<String, String> params = new HashMap<String, String>(3);
        if (purchase != null) {
            params.put("Order ID", purchase.orderId);
            params.put("Voucher Template ID", purchase.voucherTemplateId);
        }
        AnalyticsAgentUtil.logEvent("Purchase Process Voucher Created", params);
    }

    final class PurchaseListener implements AsyncTaskListener {
        private APBillingLoader loader = APBillingLoader.this;

        @Override
        public final void handleException(Exception t) {
            // The caller is told first. The analytics event then records the exception's simple
            // class name and its message, which may be null.
            loader.listener.handleException(t);
            HashMap<String, String> params = new HashMap<String, String>(2);
            params.put("Type", t.getClass().getSimpleName());
            params.put("Message", t.getMessage());
            AnalyticsAgentUtil.logEvent(
                    "Purchase Process Voucher Creation Failed", params);
        }

        @Override
        public final void onTaskComplete(Object result) {
            loader.listener.onTaskComplete(result);
        };

        @Override
        public final void onTaskStart() {
            loader.listener.onTaskStart();
        }
    }
}
