/*
 * Contract for a Twitter account service: getting an authorization URL, finishing OAuth with a
 * verifier or restoring a saved token, reading that token back, posting tweets and fetching the
 * user name.
 */
package com.minotia.deportes.android.twitter.dataservice;

import android.content.Context;

import com.minotia.deportes.android.common.dto.Token;
import com.minotia.deportes.android.common.exception.DataServiceException;

public interface TwitterDataService {

	public String retrieveRequestToken() throws DataServiceException;

	public boolean authentify(Token accessToken);

	public void authorize(String oauthVerifier) throws DataServiceException;
	
	public boolean tweet(String tweet) throws DataServiceException;
	
	public Token getAccessToken();
	
	public String getUserName(Context context) throws DataServiceException;
	
}
