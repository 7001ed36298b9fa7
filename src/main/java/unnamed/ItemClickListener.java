package unnamed;

import android.view.View;

import com.calletro.billing.APStorefront;
import com.calletro.util.StringUtil;

/**
 * A buy button of the storefront: records the purchase as started in the purchase history, hides
 * the menu and opens the store's purchase screen for the product, with the voucher params as payload.
 */
public class ItemClickListener implements View.OnClickListener {

	private final APStorefront storefront;
	private final String productId;
	private final String developerPayload;
	private final String voucherParams;

	public ItemClickListener(APStorefront storefront, String productId, String developerPayload, String voucherParams) {
		this.storefront = storefront;
		this.productId = productId;
		this.developerPayload = developerPayload;
		this.voucherParams = voucherParams;
	}

	@Override
	public void onClick(View v) {
		// Without a product id or a billing helper, nothing is recorded and no purchase starts.
		if (StringUtil.isEmpty(productId) || APStorefront.getBillingHelper(storefront) == null) {
			return;
		}
		// The entry is written before the purchase starts. Empty strings fill the fields not known
		// yet, and the time stamp and voucher domain come from the voucher params.
		PurchaseHistoryEntry entry = PurchaseHistoryEntry.createPurchaseHistoryEntry("", productId,
				PurchaseHistoryEntry.PurchaseStatus.PURCHASE_STARTED.toString(), "",
				BillingUtils.getTimeStampFromParams(voucherParams), BillingUtils.getVoucherDomainIdFromParams(voucherParams),
				voucherParams);
		// The value insert returns is the id the PurchaseListener gets, so it can find this entry
		// later.
		String entryId = String.valueOf(APStorefront.getPurchaseHistoryHandler(storefront).insert(entry));
		// The menu is hidden before the store's purchase screen opens.
		storefront.setMenuHidden(true);
		BillingUtils.launchPurchase(storefront, APStorefront.getBillingHelper(storefront), productId, developerPayload,
				storefront.new PurchaseListener(entryId));
	}
}
