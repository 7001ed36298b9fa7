package com.minotia.deportes.android.common.exception;

/**
 * Excepci\u00f3n verificada para los errores de red al consultar un servidor (ver NetworkClient).
 */
public class NetworkException extends Exception {

	/**
	 * Fixed value, so serialized instances stay readable after the class changes. Keep it when
	 * editing.
	 */
	private static final long serialVersionUID = 3164711523496061207L;

	public NetworkException() {
		super();
	}

	public NetworkException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NetworkException(String detailMessage) {
		super(detailMessage);
	}

	public NetworkException(Throwable throwable) {
		super(throwable);
	}

}
