/*
 * Billing request that builds a GET_PURCHASE_INFORMATION bundle with a fresh nonce and the
 * notification ids. It sends the bundle to the market service and returns the request id read from
 * the reply bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.calletro.billing.IAPBillingService;

import java.util.HashMap;
import java.util.LinkedList;

/** Asks the market for the signed purchase data behind the given notifications (answered as a purchase-state broadcast). */
public class GetPurchaseInformationRequest extends BillingRequest {

	/**
	 * Sent unchanged as the NOTIFY_IDS array.
	 */
	private final String[] notifyIds;

	public GetPurchaseInformationRequest(int startId, String[] notifyIds, IMarketBilling marketBillingService,
			IAPBillingService owner, LinkedList<BillingRequest> pendingRequests, HashMap<Long, BillingRequest> requestsById) {
		super(startId, marketBillingService, owner, pendingRequests, requestsById);
		this.notifyIds = notifyIds;
	}

	@Override
	protected long run() throws RemoteException {
		Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
		// A new nonce per request, which the market returns inside the signed purchase data.
		request.putLong("NONCE", PurchaseVerifier.generateNonce());
		request.putStringArray("NOTIFY_IDS", notifyIds);
		return getRequestId(marketBillingService.sendBillingRequest(request));
	}
}
