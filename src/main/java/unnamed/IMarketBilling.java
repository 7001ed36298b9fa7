package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The market's in-app billing service (com.android.vending.billing.IMarketBillingService) as seen through its binder. */
public interface IMarketBilling extends IInterface {

	String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

	/** Sends one request bundle (BILLING_REQUEST, API_VERSION, PACKAGE_NAME...) and returns the answer bundle. */
	Bundle sendBillingRequest(Bundle request) throws RemoteException;

	/** Turns the service's binder into an IMarketBilling. */
	final class factory {

		private factory() {
		}

		public static IMarketBilling asInterface(IBinder binder) {
			// A null binder gives a null interface rather than a Proxy.
			if (binder == null) {
				return null;
			}
			// A binder living in this process hands back its own object, which is then called
			// directly; only a remote binder is wrapped in a Proxy.
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IMarketBilling) {
				return (IMarketBilling) local;
			}
			return new Proxy(binder);
		}
	}

	/** Calls the remote service over its binder. */
	final class Proxy implements IMarketBilling {

		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

		@Override
		public Bundle sendBillingRequest(Bundle request) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				// The service reads the parcel in this order: the interface token, then a 1/0
				// presence flag, then the bundle.
				data.writeInterfaceToken(DESCRIPTOR);
				if (request != null) {
					data.writeInt(1);
					request.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
				remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
				// An exception the service wrote into the reply is rethrown here, before any
				// result is read.
				reply.readException();
				return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
			} finally {
				// Both parcels go back to the pool even when transact or readException throws.
				reply.recycle();
				data.recycle();
			}
		}
	}
}
