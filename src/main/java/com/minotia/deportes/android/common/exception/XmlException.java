package com.minotia.deportes.android.common.exception;

/**
 * Excepci\u00f3n verificada para los errores al parsear un XML (ver XmlSaxParser).
 */
public class XmlException extends Exception {

	/**
	 * Fixed value, so serialized instances stay readable after the class changes. Keep it when
	 * editing.
	 */
	private static final long serialVersionUID = -2309517482306218264L;

	public XmlException() {
		super();
	}

	public XmlException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public XmlException(String detailMessage) {
		super(detailMessage);
	}

	public XmlException(Throwable throwable) {
		super(throwable);
	}

}
