/*
 * Sends a CHECK_BILLING_SUPPORTED request through the bound market billing service and reads the
 * response code straight from the returned bundle. Any code other than RESULT_OK fires the
 * broadcast notification.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.calletro.billing.IAPBillingService;
import com.calletro.msgbroker.APMessageBroker;

import java.util.HashMap;
import java.util.LinkedList;

/** Asks the market whether in-app billing is supported; when it is not, "market not initialized" is fired. */
public class CheckBillingSupportedRequest extends BillingRequest {

	public CheckBillingSupportedRequest(IMarketBilling marketBillingService, IAPBillingService owner,
			LinkedList<BillingRequest> pendingRequests, HashMap<Long, BillingRequest> requestsById) {
		super(-1, marketBillingService, owner, pendingRequests, requestsById);
	}

	@Override
	protected long run() throws RemoteException {
		Bundle response = marketBillingService.sendBillingRequest(makeRequestBundle("CHECK_BILLING_SUPPORTED"));
		// A null answer bundle maps to -1, which valueOf turns into RESULT_ERROR, so a missing
		// answer also fires the notification.
		BillingTypes.ResponseCode code = getResponseCode(response);
		logger.log("Debug > ", "billing supported: " + code);
		if (code != BillingTypes.ResponseCode.RESULT_OK) {
			APMessageBroker.getInstance().fireNotificationsByType(268435465, null);
		}
		// Returning -1 keeps isReady from filing this request under a request id, so no later
		// onResponseCode is expected.
		return -1;
	}
}
