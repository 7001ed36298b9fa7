package com.calletro.util.exception;

import org.apache.http.client.HttpResponseException;

/**
 * Base of the SDK's checked exceptions; the nested types tell a failed connection, a failed
 * Twitter call and an unreadable JSON answer apart.
 */
public class APException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The nested types all extend APException, so one catch of APException covers every failure.
	 */
	public APException(Throwable cause) {
		super(cause);
	}

	public APException(String message) {
		super(message);
	}

	/**
	 * A request that did not get a usable answer from the server. The HTTP status is kept when it
	 * is known (0 otherwise), so callers can retry on server errors or tell a refused session.
	 */
	public static class APConnectionException extends APException {

		private static final long serialVersionUID = 1L;

		private final int statusCode;

		public APConnectionException(Throwable cause) {
			super(cause);
			// Only an HttpResponseException cause carries a status. Timeouts and other I/O causes
			// give 0, so 0 means "no HTTP status".
			statusCode = cause instanceof HttpResponseException ? ((HttpResponseException) cause).getStatusCode() : 0;
		}

		/**
		 * For failures found without a cause, such as an unusable answer with a known status.
		 */
		public APConnectionException(int statusCode, String message) {
			super(message);
			this.statusCode = statusCode;
		}

		public int getStatusCode() {
			return statusCode;
		}
	}

	/**
	 * A Twitter request or authentication that failed.
	 */
	public static class APTwitterException extends APException {

		private static final long serialVersionUID = 1L;

		public APTwitterException(Throwable cause) {
			super(cause);
		}
	}

	/**
	 * A server answer that could not be parsed.
	 */
	public static class APJsonParseException extends APException {

		private static final long serialVersionUID = 1L;

		public APJsonParseException(Throwable cause) {
			super(cause);
		}
	}
}
