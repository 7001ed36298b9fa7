package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.calletro.billing.IAPBillingService;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * One request to the market billing service. It runs at once when the service is bound;
 * otherwise it waits in the pending queue while the owner binds. A request the market answers
 * later is kept by its request id until its response code arrives.
 */
public abstract class BillingRequest {

	protected final Logger logger = new Logger(getClass().getSimpleName());
	protected final IMarketBilling marketBillingService;
	protected final IAPBillingService owner;
	private final LinkedList<BillingRequest> pendingRequests;
	private final HashMap<Long, BillingRequest> requestsById;
	private final int startId;
	protected long requestId;

	protected BillingRequest(int startId, IMarketBilling marketBillingService, IAPBillingService owner,
			LinkedList<BillingRequest> pendingRequests, HashMap<Long, BillingRequest> requestsById) {
		this.startId = startId;
		this.marketBillingService = marketBillingService;
		this.owner = owner;
		this.pendingRequests = pendingRequests;
		this.requestsById = requestsById;
	}

	public int getStartId() {
		return startId;
	}

	/**
	 * Runs the request when the service is bound, or queues it and binds. Returns false when the
	 * market billing service cannot be reached.
	 */
	public boolean execute() {
		// isReady() both checks and sends. A true result means the request already went out, so it
		// must not also be queued.
		if (isReady()) {
			return true;
		}
		if (owner.bindToMarketBillingService()) {
			// The request is queued only after the bind call succeeds; queued requests wait while
			// the owner binds.
			pendingRequests.add(this);
			return true;
		}
		return false;
	}

	/** Sends the request when the service is bound; returns whether it was sent. */
	public boolean isReady() {
		if (marketBillingService == null) {
			return false;
		}
		try {
			requestId = run();
			logger.log("Debug > ", "request id: " + requestId);
			// Only requests the market answers later (id >= 0) are kept. A -1 from run() leaves
			// nothing waiting for a response code.
			if (requestId >= 0) {
				requestsById.put(requestId, this);
			}
			return true;
		} catch (RemoteException e) {
			logger.log("Debug > ", "remote billing service crashed: " + e);
			return false;
		}
	}

	/** The market's answer to this request, delivered through the RESPONSE_CODE broadcast. */
	public void onResponseCode(BillingTypes.ResponseCode responseCode) {
		logger.log("Debug > ", "response code: " + responseCode);
	}

	/** Sends the request; returns the market's request id, or -1 when no later answer comes. */
	protected abstract long run() throws RemoteException;

	protected Bundle makeRequestBundle(String method) {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", owner.getAPPackageName());
		return request;
	}

	/** The response code of an answer bundle. */
	protected static BillingTypes.ResponseCode getResponseCode(Bundle response) {
		// A missing bundle or missing code maps to -1, which valueOf turns into RESULT_ERROR.
		return BillingTypes.ResponseCode.valueOf(response == null ? -1 : response.getInt("RESPONSE_CODE", -1));
	}

	protected static long getRequestId(Bundle response) {
		return response == null ? -1 : response.getLong("REQUEST_ID", -1);
	}
}
