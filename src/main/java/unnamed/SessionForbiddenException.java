package unnamed;

/** The account server refused this device a session (HTTP 403). */
public class SessionForbiddenException extends Exception {

	public SessionForbiddenException() {
		// The message is fixed and no cause is kept.
		super("The session was refused (403)");
	}
}
