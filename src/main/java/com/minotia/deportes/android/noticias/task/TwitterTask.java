/*
 * Runs one of four Twitter operations, chosen by the method code, on a background thread, then
 * broadcasts an intent with the given action. The constructors differ only in the extra inputs
 * they store: a verifier for METHOD_AUTHORIZE, and a URL-shortening service plus a news item for
 * METHOD_TWEET. Each operation writes its own result field. A DataServiceException from any
 * operation is logged and stored, and every result getter rethrows it. The receiver can call
 * getMethod to pick the getter that matches the operation.
 */
package com.minotia.deportes.android.noticias.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.minotia.deportes.android.common.dataservice.UrlShorteningDataService;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.noticias.activity.NoticiasDetalleHelper;
import com.minotia.deportes.android.noticias.dto.NewsDto;
import com.minotia.deportes.android.twitter.dataservice.TwitterDataService;

public class TwitterTask extends AsyncTask<Void, Void, Void> {

	private static final String LOG_TAG = TwitterTask.class.getName();

	/**
	 * Values for the method argument; each one selects one branch of doInBackground.
	 */
	public static final int METHOD_GET_USER_NAME = 0;
	public static final int METHOD_RETRIEVE_REQUEST_TOKEN = 1;
	public static final int METHOD_AUTHORIZE = 2;
	public static final int METHOD_TWEET = 3;

	private TwitterDataService twitterDataService;
	private UrlShorteningDataService urlShorteningDataService;
	private DataServiceException generatedException;
	// PARAMETERS
	private Activity context;
	private String verifier;
	private String action;
	private int method;
	private NewsDto currentNews;
	// RESULTS
	private String userName;
	private boolean authorizeSuccess;
	private boolean tweetSuccess;
	private String requestToken;

	public TwitterTask(Activity context,
			TwitterDataService twitterDataService, String action, int method) {
		super();
		this.context = context;
		this.twitterDataService = twitterDataService;
		this.action = action;
		this.method = method;
		this.userName = null;
		this.tweetSuccess = false;
		this.authorizeSuccess = false;
		this.generatedException = null;
	}

	/**
	 * Use for METHOD_AUTHORIZE; the verifier is passed to authorize.
	 */
	public TwitterTask(Activity context,
			TwitterDataService twitterDataService, String action, int method,
			String verifier) {
		this(context, twitterDataService, action, method);
		this.verifier = verifier;
	}

	/**
	 * Use for METHOD_TWEET; the other constructors leave the shortening service and the news item
	 * null.
	 */
	public TwitterTask(Activity context,
			TwitterDataService twitterDataService, UrlShorteningDataService urlShorteningDataService,
			String action, int method, NewsDto currentNews) {
		this(context, twitterDataService, action, method);
		this.urlShorteningDataService = urlShorteningDataService;
		this.currentNews = currentNews;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			switch (method) {
			case METHOD_GET_USER_NAME:
				if(NoticiasDetalleHelper.authentifyOnTwitter(context, twitterDataService)){
					userName = twitterDataService.getUserName(context);
				}
				break;
			// authorizeSuccess becomes true only when authorize returns without throwing, so a
			// failure leaves it false.
			case METHOD_AUTHORIZE:
				twitterDataService.authorize(verifier);
				authorizeSuccess = true;
				break;
			// requestToken stays null unless this branch completes.
			case METHOD_RETRIEVE_REQUEST_TOKEN:
				requestToken = twitterDataService.retrieveRequestToken();
				break;
			case METHOD_TWEET:
				// The tweet text is built by the helper from the current news item and the
				// URL-shortening service.
				String textToTweet = NoticiasDetalleHelper.getTextToTweet(currentNews, urlShorteningDataService);
				// A null or empty text skips the call and sets tweetSuccess to false without
				// storing an exception, so isTweetSuccess returns false instead of throwing.
				if (!StringUtil.isEmptyOrNull(textToTweet)) {
					tweetSuccess = twitterDataService.tweet(textToTweet);
				} else {
					Log.e(LOG_TAG, "Error al obtener el texto a enviar, es nulo o vacio");
					tweetSuccess = false;
				}
				break;
			}
		} catch (DataServiceException e) {
			Log.e(LOG_TAG, "Error de comunicacion con twitter", e);
			generatedException = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Sent after every outcome, including failures, so receivers must check the getters.
		Intent intent = new Intent(action);
		context.sendBroadcast(intent);
		super.onPostExecute(result);
	}

	/**
	 * The single stored exception is shared by all getters. For example, after a failed
	 * METHOD_AUTHORIZE, getUserName also throws.
	 */
	public String getUserName() throws DataServiceException {
		if (generatedException != null) {
			throw generatedException;
		} else {
			return userName;
		}
	}

	public boolean isTweetSuccess() throws DataServiceException {
		if (generatedException != null) {
			throw generatedException;
		} else {
			return tweetSuccess;
		}
	}

	public boolean isAuthorizeSuccess() throws DataServiceException {
		if (generatedException != null) {
			throw generatedException;
		} else {
			return authorizeSuccess;
		}
	}

	public String getRequestToken() throws DataServiceException {
		if (generatedException != null) {
			throw generatedException;
		} else {
			return requestToken;
		}
	}

	public int getMethod() {
		return method;
	}

	
}
