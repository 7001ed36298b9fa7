package unnamed;

import com.calletro.billing.APStorefront;

/** The storefront's show buy button; buys like the item button. */
public class ShowClickListener extends ItemClickListener {

	public ShowClickListener(APStorefront storefront, String productId, String developerPayload, String voucherParams) {
		// All buying behaviour is inherited; only the class differs.
		super(storefront, productId, developerPayload, voucherParams);
	}
}
