package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.calletro.billing.IAPBillingService;

import java.util.HashMap;
import java.util.LinkedList;

/** Asks the market to send again the state of every purchase of this user (answered as purchase-state broadcasts). */
public class RestoreTransactionsRequest extends BillingRequest {

	public RestoreTransactionsRequest(IMarketBilling marketBillingService, IAPBillingService owner,
			LinkedList<BillingRequest> pendingRequests, HashMap<Long, BillingRequest> requestsById) {
		super(-1, marketBillingService, owner, pendingRequests, requestsById);
	}

	@Override
	protected long run() throws RemoteException {
		Bundle request = makeRequestBundle("RESTORE_TRANSACTIONS");
		// PurchaseVerifier keeps this nonce and accepts the restored purchase data only if it
		// carries this value, and only once.
		request.putLong("NONCE", PurchaseVerifier.generateNonce());
		return getRequestId(marketBillingService.sendBillingRequest(request));
	}
}
