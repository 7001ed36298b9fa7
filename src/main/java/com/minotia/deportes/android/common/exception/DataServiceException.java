/*
 * Checked exception whose constructors only forward an optional message and cause to Exception.
 * Callers can catch it apart from other exceptions.
 */
package com.minotia.deportes.android.common.exception;

public class DataServiceException extends Exception {
	
	private static final long serialVersionUID = -4890585598312512092L;

	public DataServiceException() {
		super();
	}

	public DataServiceException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public DataServiceException(String detailMessage) {
		super(detailMessage);
	}

	public DataServiceException(Throwable throwable) {
		super(throwable);
	}

}
