package com.ixrerel.androidutil.common.dao;

import com.ixrerel.androidutil.common.exception.DaoException;

/**
 * Shortens URLs through a URL shortening service.
 */
public interface UrlShorteningDao {
	/**
	 * Returns the short URL; a service failure comes back as DaoException.
	 */
	public String shorten(String longUrl) throws DaoException;
}
