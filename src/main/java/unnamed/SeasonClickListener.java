package unnamed;

import com.calletro.billing.APStorefront;

/** The storefront's season buy button; buys like the item button. */
public class SeasonClickListener extends ItemClickListener {

	/**
	 * Takes the same arguments as ItemClickListener and adds no behaviour of its own.
	 */
	public SeasonClickListener(APStorefront storefront, String productId, String developerPayload, String voucherParams) {
		super(storefront, productId, developerPayload, voucherParams);
	}
}
