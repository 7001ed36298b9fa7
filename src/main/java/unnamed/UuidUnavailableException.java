package unnamed;

/** No UUID seed is stored on the device, so no device UUID can be asked for. */
public class UuidUnavailableException extends Exception {

	public UuidUnavailableException() {
		// This is a checked exception, so callers that ask for a UUID must handle the missing
		// seed.
		super("No UUID seed on this device");
	}
}
