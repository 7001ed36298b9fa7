package unnamed;

/** How a session is asked for at the identity service: by device, by e-mail and password, or by Facebook account. */
public enum LoginType {
	/**
	 * name() and valueOf use these constant names, so renaming one changes them.
	 */
	DEVICE_ID,
	EMAIL,
	FACEBOOK_ACCOUNT
}
