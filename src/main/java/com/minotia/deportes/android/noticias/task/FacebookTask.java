/*
 * Runs a Facebook request on a background thread, chosen by the method code, then broadcasts an
 * intent with the given action. The receiver reads the result through the getters. For
 * METHOD_GET_USER_NAME, the user name is fetched only if the helper's authentication succeeds. A
 * DataServiceException is stored instead of being thrown, and getUserName rethrows it.
 */
package com.minotia.deportes.android.noticias.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.facebook.dataservice.FacebookDataService;
import com.minotia.deportes.android.noticias.activity.NoticiasDetalleHelper;

public class FacebookTask extends AsyncTask<Void, Void, Void> {

	public static final int METHOD_GET_USER_NAME = 0;

	private FacebookDataService facebookDataService;

	private DataServiceException generatedException;
	// PARAMETERS
	private Activity context;
	private String action;
	private int method;
	// RESULTS
	private String userName;

	public FacebookTask(Activity context,
			FacebookDataService facebookDataService, String action, int method) {
		super();
		this.context = context;
		this.action = action;
		this.method = method;
		this.userName = null;
		this.facebookDataService = facebookDataService;
		this.generatedException = null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// Any other method value does nothing, so userName stays null.
			switch (method) {
			case METHOD_GET_USER_NAME:
				if(NoticiasDetalleHelper.authentifyOnFacebook(context, facebookDataService)){
					userName = facebookDataService.getUserName(context);
				}
				break;
			}
		} catch (DataServiceException e) {
			generatedException = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The broadcast is sent on success and on failure alike; the receiver tells them apart by
		// calling getUserName.
		Intent intent = new Intent(action);
		context.sendBroadcast(intent);
		super.onPostExecute(result);
	}

	/**
	 * Returns null when authentication failed or the task hasn't finished.
	 */
	public String getUserName() throws DataServiceException {
		if (generatedException != null) {
			throw generatedException;
		} else {
			return userName;
		}
	}

	public int getMethod() {
		return method;
	}

}
