/*
 * Adapts a CustomFacebook instance, created in the constructor together with the app key and
 * permissions, to the FacebookDataService calls. login starts authorization with the stored key
 * and permissions. authentify loads a saved token and expiry into the instance. getUserName asks
 * the Graph API for the me object only when the session is valid. postLink opens the feed dialog
 * with the given fields. All of these share the one mFacebook instance, so a session set by login
 * or authentify is what the later calls use.
 */
package com.minotia.deportes.android.facebook.dataservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.Facebook;
import com.minotia.deportes.android.common.dto.Token;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.facebook.dto.MeDto;
import com.minotia.deportes.android.facebook.jsonparser.FacebookGraphJsonParser;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;

public class FacebookDataServiceImpl2 implements FacebookDataService {

	private static final String LOG_TAG = FacebookDataServiceImpl2.class
			.getName();

	public static final String RETURN_PARAM_POST_ID = "post_id";
	private static final String FB_DIALOG_ACTION_PUBLISH = "feed";
	private static final String ME = "me";

	// The facebook custom object
	private CustomFacebook mFacebook;

	// Application facebook key
	private String appKey;

	// Facebook permissions that for our purpose we need
	private String[] permissions;

	@Override
	public String getUserName(Context context) throws DataServiceException {
		// Returns null when the session is not valid, when the request gives no response, or when
		// parsing yields no object. URL, I/O and JSON failures are rethrown wrapped in
		// DataServiceException.
		try {
			String response = null;
			String userName = null;
			if (mFacebook.isSessionValid()) {
				response = mFacebook.request(ME);
				Log.d(LOG_TAG, "getUserName, response: " + response);
				MeDto me = null;
				if (response != null) {
					me = FacebookGraphJsonParser.parseMe(response);
				}

				if (me != null) {
					userName = me.getName();
				}
			}
			return userName;
		} catch (MalformedURLException e) {

			throw new DataServiceException(e);
		} catch (IOException e) {
			throw new DataServiceException(e);
		} catch (JSONException e) {
			throw new DataServiceException(e);

		}
	}

	public FacebookDataServiceImpl2(String appKey, String[] permissions) {
		this.appKey = appKey;
		this.permissions = permissions;
		this.mFacebook = new CustomFacebook();
	}

	@Override
	public void login(Activity context, Facebook.DialogListener listener) throws DataServiceException {
			// Uses the app key and permissions fixed at construction; the outcome reaches the
			// listener rather than being returned.
			mFacebook.authorize(context, this.appKey, permissions,
					listener);
	}

	@Override
	public Token getAccessToken() {
		return new Token(mFacebook.getAccessToken(), "");
	}

	@Override
	public boolean authentify(Token token, long expires) {
		// Token and expiry are set first, so the returned validity describes exactly the values
		// just supplied.
		this.mFacebook.setAccessToken(token.getToken());
		this.mFacebook.setAccessExpires(expires);
		return this.mFacebook.isSessionValid();
	}

	@Override
	public void postLink(Context context, String link, String picture,
			String name, String caption, String description, String message,
			Facebook.DialogListener listener) throws DataServiceException {
		// Each argument becomes a named parameter of the feed dialog; the listener receives the
		// dialog's result.
		Bundle parameters = new Bundle();

		parameters.putString("link", link);
		parameters.putString("picture", picture);
		parameters.putString("name", name);
		parameters.putString("caption", caption);
		parameters.putString("description", description);
		parameters.putString("message", message);

		mFacebook.dialog(context, FB_DIALOG_ACTION_PUBLISH, parameters,
				listener);
	}

}
