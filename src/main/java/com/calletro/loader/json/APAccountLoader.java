/*
 * Loads one account by id, making sure the device has a UUID and a session first. loadBean checks
 * for a stored device UUID. With one, it starts a session, builds the URL and runs the inherited
 * load. Without one, it posts a UUID request, and the UuidListener runs the same steps once that
 * request completes. SessionListener passes on only a 403 connection failure, as a
 * SessionForbiddenException, to the loader's own listener.
 */
package com.calletro.loader.json;

import android.content.Context;
import android.util.Log;

import com.calletro.app.CustomApplication;
import com.calletro.identityservice.loader.APUUIDCreateRequest;
import com.calletro.model.APAccount;
import com.calletro.model.APModel;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;

import unnamed.DeviceUuidProvider;
import unnamed.SessionForbiddenException;

public class APAccountLoader extends APLoader{
    public static final String ACCOUNT_URI = "v{{api_version}}/accounts/{{account_id}}.json";

    /**
     * Filled into the URL path by buildAccountUrl. The no-argument constructor leaves it null, and
     * String.replace throws a NullPointerException on a null replacement, so it must be set before
     * a load.
     */
    protected String accountId;

    public APAccountLoader() {}

    /**
     * Creates a loader for the account with the given id.
     */
    public APAccountLoader(AsyncTaskListener listener, String accountId) {
        super( listener);
        this.accountId = accountId;
    }

    /**
     * Builds the account query URL, including the voucher templates flag from AppData.
     */
	protected final void buildAccountUrl() {
        queryUrl = ServerUtil.getHostBaseUrl() + ACCOUNT_URI;
        queryUrl = queryUrl.replace("{{api_version}}", "12");
        queryUrl = queryUrl.replace("{{account_id}}", accountId);

        Log.d(TAG, "Url "+queryUrl);

        HashMap<String, String> map = new HashMap<String, String>(1);
        // String concatenation turns the flag into the text "true" or "false", which is sent as
        // include_voucher_templates.
        map.put("include_voucher_templates",
                "" + AppData.getBooleanProperty("loadAccountWithVoucherParams"));
        queryUrl = super.prepareQueryURL(queryUrl, map);
    }

	/**
	 * Starts a session for this device; a 403 answer is reported as a forbidden-session error.
	 */
	protected final void createSession() {
		Context ctxt = CustomApplication.getAppContext();
		// Results of the session call go to a SessionListener, which only reacts to errors, not to
		// this loader's listener.
		DeviceUuidProvider.createSessionFromDeviceId(ctxt,
				AppData.getProperty("bucketId"),
				new APAccountLoader.SessionListener());
	}

    @Override
    public APModel getBean() {
        return account;
    }

    @Override
    protected void handleLoadResult(APLoader apLoader) {
        // The cast assumes the bean of the loader passed in is an APAccount.
        this.account = (APAccount) apLoader.getBean();
    }

    @Override
    public void loadBean() {
        if (DeviceUuidProvider.hasUUID(CustomApplication.getAppContext())) {
            createSession();
            buildAccountUrl();
            super.loadBean();
        } else {
            // Request a device UUID first; the account is loaded once it exists
            APUUIDCreateRequest uuidRequest = new APUUIDCreateRequest(
                    CustomApplication.getAppContext(),
                    new APAccountLoader.UuidListener(),
                    AppData.getProperty("bucketId"));
            uuidRequest.post();
        }
    }

    public final class UuidListener implements AsyncTaskListener {
		private APAccountLoader loader;

		protected UuidListener() {
			this.loader = APAccountLoader.this;
		}

		private void reloadAccount() {

			loader.buildAccountUrl();
			APAccountLoader.super.loadBean();
			loader.createSession();
		}

		@Override
		public final void handleException(Exception t) {
			// A failed UUID request is passed straight to the loader's listener, and no account
			// load is attempted.
			loader.asyncTaskListener.handleException(t);
		}

		@Override
		public final void onTaskComplete(Object result) {
			loader.buildAccountUrl();
			// APAccountLoader.super.loadBean calls the inherited load directly and skips this
			// class's override. The UUID check therefore does not run again, and no second UUID
			// request can start.
			APAccountLoader.super.loadBean();

			loader.createSession();
		};

		@Override
		public final void onTaskStart() {
			
		}
	}

	public final class SessionListener implements AsyncTaskListener {
		private APAccountLoader loader;

		protected SessionListener() {
			this.loader = APAccountLoader.this;
		}

		private static void reset() {
		}

		@Override
		public final void handleException(Exception t) {
			// Only an APConnectionException with status 403 reaches the caller, replaced by a
			// SessionForbiddenException. Every other exception, and connection errors with any
			// other status, end here without notice.
			if (t instanceof APException.APConnectionException) {
				APException.APConnectionException y = (APException.APConnectionException) t;
				if (y.getStatusCode() == 403) {
					// Forbidden
					SessionForbiddenException e = new SessionForbiddenException();
					loader.asyncTaskListener.handleException(e);
				}
			}
		}

		@Override
		public final void onTaskComplete(Object result) {
		};

		@Override
		public final void onTaskStart() {
			
		};
	}
	
	/**
	 * Set by handleLoadResult and returned by getBean; null until a load has finished.
	 */
	public APAccount account;
}
