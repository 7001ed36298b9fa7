// Stand-in for JTwitter (winterwell.jtwitter): sign-in and posting to Twitter are not reached; a
// status is written to the log instead of being posted.
package winterwell.jtwitter;

import android.util.Log;

/**
 * A Twitter client for one user.
 */
public class Twitter {

	private final String name;
	private final OAuthSignpostClient client;

	public Twitter(String name, OAuthSignpostClient client) {
		this.name = name;
		this.client = client;
	}

	/** Logs the status that would be posted for this user. */
	public void setStatus(String status) {
		if (status == null || status.length() == 0) {
			throw new IllegalArgumentException("empty status");
		}
		Log.d("JTwitter", "status not posted (no Twitter service): " + status);
	}
}
