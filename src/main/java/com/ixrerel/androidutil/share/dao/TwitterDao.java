package com.ixrerel.androidutil.share.dao;

import com.ixrerel.androidutil.common.exception.DaoException;
import com.ixrerel.androidutil.share.dto.TwitterToken;

/**
 * Twitter through OAuth: the log-in steps (request token, then the verifier from the callback
 * URL) and the calls made with the user's access token.
 */
public interface TwitterDao {

	/** The callback URL Twitter redirects to after the user authorizes the application. */
	public String getCallback();

	/** The "@name" of the user of accessToken; null when the token is not (or no longer) valid. */
	public String getUserName(TwitterToken accessToken) throws DaoException;

	/** Starts a log-in: returns the URL of Twitter's authorization page. */
	public String retrieveRequestToken() throws DaoException;

	/** Ends the log-in started by retrieveRequestToken: returns the user's access token. */
	public TwitterToken authorize(String oauthVerifier) throws DaoException;

	/** Posts text as the user of accessToken; true when Twitter accepted it. */
	public boolean tweet(TwitterToken accessToken, String text) throws DaoException;
}
