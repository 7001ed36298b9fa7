// Stand-in for JTwitter (winterwell.jtwitter): sign-in and posting to Twitter are not reached; a
// status is written to the log instead of being posted.
package winterwell.jtwitter;

/**
 * The OAuth credentials a {@link Twitter} client signs its requests with.
 */
public class OAuthSignpostClient {

	private final String consumerKey;
	private final String consumerSecret;
	private final String accessToken;
	private final String accessTokenSecret;

	public OAuthSignpostClient(String consumerKey, String consumerSecret, String accessToken, String accessTokenSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.accessToken = accessToken;
		this.accessTokenSecret = accessTokenSecret;
	}
}
