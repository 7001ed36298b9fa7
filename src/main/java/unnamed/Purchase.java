package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: the signed purchase data (JSON) and its signature. The
 * signature is checked by the account server when the voucher is created (APBillingLoader).
 */
public class Purchase {

	public String orderId;
	public String packageName;
	public String sku;
	public long purchaseTime;
	public int purchaseState;
	public String developerPayload;
	public String token;
	/** The signed purchase data, as the store sent it. */
	public String purchaseData;
	public String signature;
	/** The voucher template sold under this product id, when the loaded templates know it. */
	public String voucherTemplateId;

	/** Reads the signed purchase data; data that is no JSON gives a purchase with empty fields. */
	public Purchase(String purchaseData, String signature) {
		this.purchaseData = purchaseData;
		this.signature = signature;
		// A null purchaseData skips parsing and gives the same empty-field purchase as malformed
		// JSON.
		JSONObject json = new JSONObject();
		if (purchaseData != null) {
			try {
				json = new JSONObject(purchaseData);
			} catch (JSONException e) {
				json = new JSONObject();
			}
		}
		// Missing keys give "" for strings and 0 for numbers.
		orderId = json.optString("orderId");
		packageName = json.optString("packageName");
		sku = json.optString("productId");
		purchaseTime = json.optLong("purchaseTime");
		purchaseState = json.optInt("purchaseState");
		developerPayload = json.optString("developerPayload");
		// Reads "token", falls back to "purchaseToken", and gives "" when both are absent.
		token = json.optString("token", json.optString("purchaseToken"));
		// When the data is missing or malformed, this lookup runs with an empty sku.
		voucherTemplateId = BillingUtils.getVoucherTemplateIdForProduct(sku);
	}

	@Override
	public String toString() {
		// Prints the raw signed data, not the parsed fields.
		return "Purchase:" + purchaseData;
	}
}
