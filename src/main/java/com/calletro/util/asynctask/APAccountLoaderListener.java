package com.calletro.util.asynctask;

import android.app.Activity;

import com.calletro.model.APAccount;
import com.calletro.util.AppData;
import com.calletro.util.GeneralExceptionHandler;

/**
 * Listener of the account loader: keeps the loaded account in {@link AppData} and hands it to
 * the screen; a failure is shown on the screen, since the app cannot go on without an account.
 */
public abstract class APAccountLoaderListener implements AsyncTaskListener<APAccount> {

	protected Activity activity;

	public APAccountLoaderListener(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Called with the account once it is stored in AppData.
	 */
	protected abstract void handleApplicationDataLoaded(APAccount account);

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(APAccount account) {
		// A null account is reported as a failure, so AppData is never set to null here.
		if (account == null) {
			handleException(new IllegalStateException("The account could not be loaded"));
			return;
		}
		// The account is stored before the subclass is called, so handleApplicationDataLoaded can
		// already read it from AppData.
		AppData.setAPAccount(account);
		handleApplicationDataLoaded(account);
	}

	@Override
	public void handleException(Exception e) {
		GeneralExceptionHandler.handleException(activity, e);
	}
}
