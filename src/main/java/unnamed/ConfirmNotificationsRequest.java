/*
 * Sends a single CONFIRM_NOTIFICATIONS billing request carrying the notification ids, relying on
 * the base BillingRequest for the request bundle, the service and request-id handling.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.calletro.billing.IAPBillingService;

import java.util.HashMap;
import java.util.LinkedList;

/** Tells the market that the given purchase notifications were handled, so it stops sending them. */
public class ConfirmNotificationsRequest extends BillingRequest {

	private final String[] notifyIds;

	public ConfirmNotificationsRequest(int startId, String[] notifyIds, IMarketBilling marketBillingService,
			IAPBillingService owner, LinkedList<BillingRequest> pendingRequests, HashMap<Long, BillingRequest> requestsById) {
		super(startId, marketBillingService, owner, pendingRequests, requestsById);
		this.notifyIds = notifyIds;
	}

	@Override
	protected long run() throws RemoteException {
		Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
		request.putStringArray("NOTIFY_IDS", notifyIds);
		// The service's response bundle goes through getRequestId, which yields the long id that
		// run returns; a RemoteException from the service passes up to the caller.
		return getRequestId(marketBillingService.sendBillingRequest(request));
	}
}
