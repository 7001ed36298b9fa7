package com.ixrerel.androidutil.common.exception;

/**
 * Failure of a remote service reached through a DAO (Twitter, Facebook, URL shortener).
 */
public class DaoException extends Exception {

	/**
	 * Fixed id for serialization; change it when the serialized form changes.
	 */
	private static final long serialVersionUID = 1L;

	public DaoException(String message) {
		super(message);
	}

	public DaoException(Throwable cause) {
		super(cause);
	}

	public DaoException(String message, Throwable cause) {
		super(message, cause);
	}
}
