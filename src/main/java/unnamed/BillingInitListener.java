package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.calletro.billing.APStorefront;
import com.calletro.billing.v3.util.IabHelper;

/**
 * Setup of the storefront's billing helper: once it is ready, the store is asked for unconsumed
 * purchases; when billing is not available, the "billing not supported" dialog shows.
 */
public class BillingInitListener implements IabHelper.OnIabSetupFinishedListener {

	private final APStorefront storefront;

	public BillingInitListener(APStorefront storefront) {
		this.storefront = storefront;
	}

	@Override
	public void onIabSetupFinished(final boolean success) {
		// Posted, so that the storefront holds the helper before it is used
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				IabHelper helper = APStorefront.getBillingHelper(storefront);
				// The storefront may have closed, or dropped its helper, before the post ran; then
				// nothing is queried or shown.
				if (storefront.isFinishing() || helper == null) {
					return;
				}
				if (success) {
					// InventoryListener is an inner class, so its results go to this storefront.
					BillingUtils.queryInventory(helper, storefront.new InventoryListener());
				} else {
					storefront.showDialog(2);
				}
			}
		});
	}
}
