package unnamed;

import com.calletro.model.APModel;

/** The device UUID the identity service gave this device, with its auth token. */
public class UuidBean extends APModel {

	/**
	 * Both fields are fixed at construction.
	 */
	private final String uuid;
	private final String token;

	public UuidBean(String uuid, String token) {
		this.uuid = uuid;
		this.token = token;
	}

	public String getUuid() {
		return uuid;
	}

	public String getToken() {
		return token;
	}
}
