package com.calletro.util.asynctask;

import android.app.Activity;
import android.content.Context;

import com.calletro.model.APModel;
import com.calletro.util.GeneralExceptionHandler;
import com.calletro.util.exception.APSilentExceptionHandler;

/**
 * Listener of an AP model loader bound to a screen. Subclasses handle the loaded model; a failure
 * is reported on the screen unless a subclass handles it.
 */
public abstract class APModelLoaderTaskListener implements AsyncTaskListener<APModel> {

	protected Context context;

	public APModelLoaderTaskListener(Context context) {
		this.context = context;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public abstract void onTaskComplete(APModel result);

	/**
	 * Shows the error on the screen the loader works for; without a screen it is only logged.
	 */
	@Override
	public void handleException(Exception e) {
		// A finishing activity is treated like no screen at all, so an error dialog is not shown
		// on a screen that is closing; other contexts only get the log.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			GeneralExceptionHandler.handleException((Activity) context, e);
		} else {
			APSilentExceptionHandler.handleSilentException(e);
		}
	}
}
