package unnamed;

import android.util.Log;

import com.calletro.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Reads the signed purchase data the market sends (legacy in-app billing). Data is accepted only
 * when it is signed and answers a nonce this app sent; the signature itself is checked by the
 * account server when the voucher is created from the signed data (PurchaseNotifier).
 */
public class PurchaseVerifier {

	private static final String TAG = PurchaseVerifier.class.getSimpleName();
	private static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * Nonces handed out and not yet answered; guarded by the class lock, which generateNonce holds
	 * as a static synchronized method.
	 */
	private static final HashSet<Long> knownNonces = new HashSet<Long>();

	/** One order of the signed purchase data. */
	public static class VerifiedPurchase {
		public BillingTypes.PurchaseState state;
		public String notificationId;
		public String productId;
		public String orderId;
		public long purchaseTime;
		public String developerPayload;
		public String voucherTemplateId;
		/** The signed data the order came in, and its signature, for the server's check. */
		public String signedData;
		public String signature;

		@Override
		public String toString() {
			return "VerifiedPurchase(" + state + ", order " + orderId + ", product " + productId + ")";
		}
	}

	private PurchaseVerifier() {
	}

	/** A new nonce for a request whose answer carries signed purchase data. */
	public static synchronized long generateNonce() {
		long nonce = RANDOM.nextLong();
		knownNonces.add(nonce);
		return nonce;
	}

	/**
	 * The orders of the signed data, or null when the data is unsigned, unreadable or answers no
	 * nonce of this app. Each nonce is accepted once.
	 */
	public static ArrayList<VerifiedPurchase> verifyPurchase(String signedData, String signature) {
		if (signedData == null || StringUtil.isEmpty(signature)) {
			Log.w(TAG, "Unsigned purchase data refused");
			return null;
		}
		ArrayList<VerifiedPurchase> purchases = new ArrayList<VerifiedPurchase>();
		try {
			JSONObject json = new JSONObject(signedData);
			// optLong gives 0 for a missing or non-numeric nonce, which is accepted only if
			// generateNonce happened to produce 0.
			long nonce = json.optLong("nonce");
			synchronized (PurchaseVerifier.class) {
				// remove both checks and uses up the nonce, so the same signed data is refused the
				// second time; it stays used up even if the orders below fail to parse.
				if (!knownNonces.remove(nonce)) {
					Log.w(TAG, "Purchase data for an unknown nonce refused");
					return null;
				}
			}
			JSONArray orders = json.optJSONArray("orders");
			// Data without an orders array gives an empty list, not null.
			for (int i = 0; orders != null && i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				VerifiedPurchase purchase = new VerifiedPurchase();
				// A missing purchaseState or productId throws JSONException, which refuses the
				// whole data, not just this order.
				purchase.state = BillingTypes.PurchaseState.valueOf(order.getInt("purchaseState"));
				purchase.notificationId = order.has("notificationId") ? order.getString("notificationId") : null;
				purchase.productId = order.getString("productId");
				// A missing orderId becomes the empty string, while notificationId and
				// developerPayload become null.
				purchase.orderId = order.optString("orderId", "");
				purchase.purchaseTime = order.optLong("purchaseTime");
				purchase.developerPayload = order.has("developerPayload") ? order.getString("developerPayload") : null;
				purchase.voucherTemplateId = BillingUtils.getVoucherTemplateIdForProduct(purchase.productId);
				// Every order carries the whole signed data, since the signature covers all of it,
				// not one order.
				purchase.signedData = signedData;
				purchase.signature = signature;
				purchases.add(purchase);
			}
		} catch (JSONException e) {
			Log.w(TAG, "Unreadable purchase data: " + e);
			return null;
		}
		return purchases;
	}
}
