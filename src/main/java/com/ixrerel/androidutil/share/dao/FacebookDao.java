package com.ixrerel.androidutil.share.dao;

import com.ixrerel.androidutil.common.exception.DaoException;
import com.ixrerel.androidutil.share.dto.FacebookTokenDto;

/**
 * Facebook calls made with a user's saved access token.
 */
public interface FacebookDao {

	/** The name of the user of token; null when the token is not (or no longer) valid. */
	public String getUserName(FacebookTokenDto token) throws DaoException;
}
