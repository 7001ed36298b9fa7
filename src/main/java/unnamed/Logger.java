package unnamed;

import android.util.Log;

/** Debug trace of the billing classes: each line is a prefix ("Enter > ", "Debug > "...) and a message under one tag. */
public class Logger {

	private final String tag;

	public Logger(String tag) {
		this.tag = tag;
	}

	public void log(String prefix, String message) {
		// Prefix and message are joined with no separator, so each prefix ends with its own "> ".
		Log.d(tag, prefix + message);
	}
}
