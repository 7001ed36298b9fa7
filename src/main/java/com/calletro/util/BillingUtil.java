package com.calletro.util;

import android.content.Context;

import com.calletro.app.CustomApplication;
import com.calletro.billing.utils.StorefrontEvent;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;

import proguard.annotation.Keep;

/**
 * Kept whole by ProGuard so that host apps can call these methods by name.
 */
@Keep
public class BillingUtil {

    /** Forwards a message broker event to storefront, passing the given key chain label. */
    public static boolean handleBrokerEvent(Context context, Integer id, Object object, String keyChainLabel) {
        return StorefrontEvent.onBrokerEventOccurred(context, id, object, keyChainLabel);
    }

    /** Forwards a message broker event to storefront without a key chain label. */
    public static boolean handleBrokerEvent(Context context, Integer id, Object object) {
        return StorefrontEvent.onBrokerEventOccurred(context, id, object, null);
    }

    /**
     * This method registers the DefaultPurchaseListener for all events for storefront
     *
     */
    public static void registerPurchaseListeners() {
        registerPurchaseListeners(DefaultPurchaseListener.getInstance(), false);
    }


    /**
    *
    * Registers the given listener for all of storefront's purchase events.
    * @param purchaseListener - the object host app instantiates that implements BrokerListener with BillingUtil events.
    */
    public static void registerPurchaseListeners(IAPBrokerListener purchaseListener) {
        registerPurchaseListeners(purchaseListener, false);
    }



    /**
     *
     * Registers the given listener for all of storefront's purchase events.
     * @param purchaseListener - the object host app instantiates that implements BrokerListener with BillingUtil events.
     * @param shouldRemoveDefaultListener - true for removing the default listener when registering a new one
     */
    public static void registerPurchaseListeners(IAPBrokerListener purchaseListener, boolean shouldRemoveDefaultListener) {
        if (shouldRemoveDefaultListener) {
            removePurchaseListeners(DefaultPurchaseListener.getInstance());
        }
        APMessageBroker.getInstance().addListener(268435457, purchaseListener);
        APMessageBroker.getInstance().addListener(268435460, purchaseListener);
        APMessageBroker.getInstance().addListener(268435461, purchaseListener);
        APMessageBroker.getInstance().addListener(268435462, purchaseListener);
        APMessageBroker.getInstance().addListener(268435463, purchaseListener);
        APMessageBroker.getInstance().addListener(268435464, purchaseListener);
    }

    /**
     *
     * This method removes the passed in listener.
     * @param purchaseListener - the object host app instantiates that implements BrokerListener with BillingUtil events.
     */
    public static void removePurchaseListeners(IAPBrokerListener purchaseListener){
        APMessageBroker.getInstance().removeListener(268435457, purchaseListener);
        APMessageBroker.getInstance().removeListener(268435460, purchaseListener);
        APMessageBroker.getInstance().removeListener(268435461, purchaseListener);
        APMessageBroker.getInstance().removeListener(268435462, purchaseListener);
        APMessageBroker.getInstance().removeListener(268435463, purchaseListener);
        APMessageBroker.getInstance().removeListener(268435464, purchaseListener);
    }


    /**
    * DefaultPurchaseListener forwards every storefront event to handleBrokerEvent using the app's storefront description as key chain label.
    * */
    public static class DefaultPurchaseListener implements IAPBrokerListener {

        private static final DefaultPurchaseListener instance = new DefaultPurchaseListener();

        protected static DefaultPurchaseListener getInstance() {
            return instance;
        }

        @Override
        public void onBrokerEventOccurred(Integer brokerEventType, Object object) {
            // The label is read from resources on every event, so it always reflects the current
            // app context.
            String keyChainLabel = CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("storefront_description"));
            BillingUtil.handleBrokerEvent(CustomApplication.getAppContext(), brokerEventType, object, keyChainLabel);
        }
    }
}
