package unnamed;

import android.content.Context;

import com.calletro.loader.json.APBillingLoader;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Acts on a purchase state the market reported: a purchase is sent with its signed data to the
 * account server, which checks it and creates the voucher; the outcome is fired on the message
 * broker (purchase success or storefront error). A cancelled purchase fires "purchase failed".
 */
public class PurchaseNotifier {

	private PurchaseNotifier() {
	}

	public static void purchaseResponse(Context context, final PurchaseVerifier.VerifiedPurchase purchase) {
		switch (purchase.state) {
		case PURCHASED:
			// The broker notification goes out only when the server answers; the listener keeps
			// purchase so its product id can be reported.
			APBillingLoader loader = new APBillingLoader(new AsyncTaskListener() {
				@Override
				public void onTaskStart() {
				}

				@Override
				public void onTaskComplete(Object result) {
					APMessageBroker.getInstance().fireNotificationsByType(268435461, purchase.productId);
				}

				@Override
				public void handleException(Exception e) {
					// The error notification carries no product id.
					APMessageBroker.getInstance().fireNotificationsByType(268435464, null);
				}
			}, AppData.getProperty("accountId"), purchase.signedData, purchase.signature, purchase.developerPayload);
			loader.loadBean();
			break;
		case CANCELED:
			// Same notification type a refused request fires in RequestPurchaseRequest.
			APMessageBroker.getInstance().fireNotificationsByType(268435462, purchase.productId);
			break;
		default:
			// A refund is settled by the account server, which owns the voucher
			break;
		}
	}
}
