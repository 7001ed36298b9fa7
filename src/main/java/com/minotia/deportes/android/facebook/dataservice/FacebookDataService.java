package com.minotia.deportes.android.facebook.dataservice;

import android.app.Activity;
import android.content.Context;

import com.facebook.android.Facebook;
import com.minotia.deportes.android.common.dto.Token;
import com.minotia.deportes.android.common.exception.DataServiceException;

/**
 * Facebook operations used by the app: login, user name lookup, link posting and token handling.
 */
public interface FacebookDataService {

	/**
	 * Get username from facebook
	 * @param context {@linkplain Context}
	 * @throws DataServiceException when something goes wrong connecting to facebook
	 */
	public String getUserName(Context context) throws DataServiceException;

	/**
	 * Starts the login process using a dialog of facebook
	 * @param context {@linkplain Activity}
	 * @param listener {@linkplain Facebook.DialogListener}
	 * @throws DataServiceException when something goes wrong connecting to facebook (login exception)
	 */
	public void login(Activity context, Facebook.DialogListener listener) throws DataServiceException;

	/**
	 * Post a link to the user facebook timeline
	 * @param context {@linkplain Context}
	 * @param link {@linkplain String} that represents the link to share
	 * @param picture {@linkplain String} that represents the thumbnail of the link
	 * @param name {@linkplain String} that represents the name of the link
	 * @param caption {@linkplain String} that represents the caption of the link
	 * @param description {@linkplain String} that represents the description of the link to share
	 * @param listener {@linkplain Facebook.DialogListener} a listener to be notified about the facebook call result
	 * @param message {@linkplain String} a message that the user created
	 * @throws DataServiceException when something goes wrong connecting to facebook (publish dialog exception)
	 */
	public void postLink(Context context, String link, String picture,
			String name, String caption, String description,String message, Facebook.DialogListener listener) throws DataServiceException;
	
	
	/**
	 * Get the valid access token needed to interact with facebook
	 * @return a {@link Token} instance that represents the facebook token used
	 */
	public Token getAccessToken();
	
	/**
	 * Authentify the user using its access token
	 * @param token {@link Token} that represents the facebook authentication token
	 * @param expires {@link Long} that represents the expiration time of the facebook token
	 * @return {@link Boolean} that represents if the credentials are valid or not
	 */
	public boolean authentify(Token token, long expires);
}
