/*
 * Checked exception that only forwards its message and cause to Exception. It is a separate type
 * from java.io.IOException, not a subclass of it.
 */
package com.minotia.deportes.android.common.exception;

public class IoException extends Exception {
	
	private static final long serialVersionUID = -6480709281424933210L;

	public IoException() {
		super();
	}

	public IoException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public IoException(String detailMessage) {
		super(detailMessage);
	}

	public IoException(Throwable throwable) {
		super(throwable);
	}

}
