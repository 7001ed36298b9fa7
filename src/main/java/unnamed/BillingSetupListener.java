package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.calletro.billing.APStorefrontView;
import com.calletro.billing.v3.util.IabHelper;
import com.calletro.msgbroker.APMessageBroker;

/**
 * Setup of the storefront view's billing helper: once it is ready, the store is asked for
 * unconsumed purchases (the view renders when there are none); otherwise "market not initialized" is fired.
 */
public class BillingSetupListener implements IabHelper.OnIabSetupFinishedListener {

	private final APStorefrontView storefront;

	public BillingSetupListener(APStorefrontView storefront) {
		this.storefront = storefront;
	}

	@Override
	public void onIabSetupFinished(final boolean success) {
		// Posted, so that the view holds the helper before it is used
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				IabHelper helper = APStorefrontView.getBillingHelper(storefront);
				// A missing helper is handled like a failed setup. Unlike the activity storefront,
				// there is no finishing check here.
				if (success && helper != null) {
					BillingUtils.queryInventory(helper, storefront.new InventoryQueryListener());
				} else {
					// This is the same notification id that CheckBillingSupportedRequest fires
					// when billing is not supported.
					APMessageBroker.getInstance().fireNotificationsByType(268435465, null);
				}
			}
		});
	}
}
