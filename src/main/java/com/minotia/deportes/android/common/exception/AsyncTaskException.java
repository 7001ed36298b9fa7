/*
 * Checked exception with the four usual Exception constructors, each passing its message and cause
 * straight to the superclass. It adds no fields or behaviour.
 */
package com.minotia.deportes.android.common.exception;

public class AsyncTaskException extends Exception {
	
	private static final long serialVersionUID = 7725123396219361604L;

	public AsyncTaskException() {
		super();
	}

	public AsyncTaskException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public AsyncTaskException(String detailMessage) {
		super(detailMessage);
	}

	public AsyncTaskException(Throwable throwable) {
		super(throwable);
	}

}
