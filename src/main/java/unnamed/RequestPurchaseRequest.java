/*
 * Builds a REQUEST_PURCHASE bundle for one product, sends it through the market billing service,
 * and starts the PendingIntent the market returns so its purchase screen appears. The request id
 * read from the response is returned to BillingRequest. A missing intent, a cancelled send or a
 * response code other than RESULT_OK each fires notification 268435462 with the product id. That
 * is the same type PurchaseNotifier fires for a cancelled purchase.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.calletro.billing.IAPBillingService;
import com.calletro.msgbroker.APMessageBroker;

import java.util.HashMap;
import java.util.LinkedList;

/** Asks the market to buy a product and opens the market's purchase screen; a refused request fires "purchase failed". */
public class RequestPurchaseRequest extends BillingRequest {

	private final String productId;
	private final String developerPayload;

	public RequestPurchaseRequest(String productId, String developerPayload, IMarketBilling marketBillingService,
			IAPBillingService owner, LinkedList<BillingRequest> pendingRequests, HashMap<Long, BillingRequest> requestsById) {
		super(-1, marketBillingService, owner, pendingRequests, requestsById);
		this.productId = productId;
		this.developerPayload = developerPayload;
	}

	@Override
	protected long run() throws RemoteException {
		Bundle request = makeRequestBundle("REQUEST_PURCHASE");
		request.putString("ITEM_ID", productId);
		// The payload key is left out of the bundle when there is no payload.
		if (developerPayload != null) {
			request.putString("DEVELOPER_PAYLOAD", developerPayload);
		}
		Bundle response = marketBillingService.sendBillingRequest(request);
		PendingIntent purchaseIntent = response == null ? null : (PendingIntent) response.getParcelable("PURCHASE_INTENT");
		if (purchaseIntent == null) {
			logger.log("Debug > ", "no purchase intent for " + productId + ": " + getResponseCode(response));
			APMessageBroker.getInstance().fireNotificationsByType(268435462, productId);
			// Without a purchase intent no request id is read, and -1 is returned in its place.
			return -1;
		}
		try {
			purchaseIntent.send(owner.getAPContext(), 0, new Intent());
		} catch (PendingIntent.CanceledException e) {
			logger.log("Debug > ", "purchase screen cancelled: " + e);
			APMessageBroker.getInstance().fireNotificationsByType(268435462, productId);
		}
		// This is also reached after a cancelled send, so the id is still taken from the response.
		return getRequestId(response);
	}

	@Override
	public void onResponseCode(BillingTypes.ResponseCode responseCode) {
		super.onResponseCode(responseCode);
		// Any code but RESULT_OK, including one arriving after the purchase screen opened, counts
		// as a failed purchase.
		if (responseCode != BillingTypes.ResponseCode.RESULT_OK) {
			APMessageBroker.getInstance().fireNotificationsByType(268435462, productId);
		}
	}
}
