/*
 * Shortens URLs through bitlyj with one provider built from the account's user and API key,
 * turning any unchecked failure of the call into a DaoException.
 */
package com.ixrerel.androidutil.common.dao;

import com.ixrerel.androidutil.common.exception.DaoException;
import com.rosaloves.bitlyj.Bitly;
import com.rosaloves.bitlyj.Url;

/**
 * URL shortening through bit.ly (bitlyj), with the account's user and API key.
 */
public class UrlShorteningBitlyjDao implements UrlShorteningDao {

	private final Bitly.Provider bitly;

	public UrlShorteningBitlyjDao(String user, String apiKey) {
		bitly = Bitly.as(user, apiKey);
	}

	@Override
	public String shorten(String longUrl) throws DaoException {
		try {
			Url url = bitly.call(Bitly.shorten(longUrl));
			return url.getShortUrl();
		} catch (RuntimeException e) {
			throw new DaoException(e);
		}
	}
}
