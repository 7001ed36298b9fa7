package com.ixrerel.androidutil.share.dao;

import com.facebook.android.Facebook;
import com.ixrerel.androidutil.common.exception.DaoException;
import com.ixrerel.androidutil.share.dto.FacebookTokenDto;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * {@link FacebookDao} through the Facebook Android SDK's Graph requests, on the shared Facebook
 * session object.
 */
public class FacebookAndrSdkDao implements FacebookDao {

	private static final String ME = "me";

	private final Facebook facebook;

	public FacebookAndrSdkDao(Facebook facebook) {
		this.facebook = facebook;
	}

	@Override
	public String getUserName(FacebookTokenDto token) throws DaoException {
		// The Facebook object is shared, so setting the token and requesting must not interleave
		// with another thread's token.
		synchronized (facebook) {
			facebook.setAccessToken(token.getToken());
			facebook.setAccessExpires(token.getExpires());
			// A missing or expired token gives null without a network call.
			if (!facebook.isSessionValid()) {
				return null;
			}
			try {
				JSONObject me = new JSONObject(facebook.request(ME));
				// Graph answers a rejected token with an "error" object instead of the user.
				return me.has("error") ? null : me.optString("name", null);
			} catch (IOException e) {
				throw new DaoException(e);
			} catch (JSONException e) {
				throw new DaoException(e);
			}
		}
	}
}
