package unnamed;

import com.calletro.model.APModel;

/** A session of the identity service: the signed session document and its signature. */
public class Session extends APModel {

	private final String document;
	private final String signature;

	/**
	 * Both parts are fixed at construction and are kept together.
	 */
	public Session(String document, String signature) {
		this.document = document;
		this.signature = signature;
	}

	/**
	 * The signed session document, as received with its signature.
	 */
	public String getDocument() {
		return document;
	}

	public String getSignature() {
		return signature;
	}
}
