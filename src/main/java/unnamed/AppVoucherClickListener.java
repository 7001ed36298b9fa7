package unnamed;

import com.calletro.billing.APStorefront;

/** The storefront's subscription buy button; buys like the item button. */
public class AppVoucherClickListener extends ItemClickListener {

	public AppVoucherClickListener(APStorefront storefront, String productId, String developerPayload, String voucherParams) {
		super(storefront, productId, developerPayload, voucherParams);
	}
}
