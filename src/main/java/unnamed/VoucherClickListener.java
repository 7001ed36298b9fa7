/*
 * On click, takes the product id as the SKU, or the market identifier when the product id is
 * empty, and stops if there is no SKU or no billing helper. Otherwise it inserts a
 * PURCHASE_STARTED history entry with the timestamp and voucher domain id parsed from the voucher
 * params. It then starts the purchase with a listener bound to the new row's id, so the finished
 * purchase can be matched to that entry.
 */
package unnamed;

import android.view.View;

import com.calletro.billing.APStorefrontView;
import com.calletro.util.StringUtil;

/**
 * A voucher button of the storefront view: records the purchase as started in the purchase
 * history and opens the store's purchase screen for the product, with the voucher params as payload.
 */
public class VoucherClickListener implements View.OnClickListener {

	private final APStorefrontView storefront;
	private final String productId;
	private final String developerPayload;
	private final String voucherParams;
	private final String marketIdentifier;

	public VoucherClickListener(APStorefrontView storefront, String productId, String developerPayload,
			String voucherParams, String marketIdentifier) {
		this.storefront = storefront;
		this.productId = productId;
		this.developerPayload = developerPayload;
		this.voucherParams = voucherParams;
		this.marketIdentifier = marketIdentifier;
	}

	@Override
	public void onClick(View v) {
		String sku = StringUtil.isEmpty(productId) ? marketIdentifier : productId;
		if (StringUtil.isEmpty(sku) || APStorefrontView.getBillingHelper(storefront) == null) {
			return;
		}
		PurchaseHistoryEntry entry = PurchaseHistoryEntry.createPurchaseHistoryEntry("", sku,
				PurchaseHistoryEntry.PurchaseStatus.PURCHASE_STARTED.toString(), "",
				BillingUtils.getTimeStampFromParams(voucherParams), BillingUtils.getVoucherDomainIdFromParams(voucherParams),
				voucherParams);
		// The insert must come before the launch, because the listener is built with the id it
		// returns.
		String purchaseId = String.valueOf(APStorefrontView.getPurchaseHistoryDBHandler(storefront).insert(entry));
		BillingUtils.launchPurchase(storefront.activity, APStorefrontView.getBillingHelper(storefront), sku,
				developerPayload, storefront.new PurchaseFinishedListener(purchaseId));
	}
}
