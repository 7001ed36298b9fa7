/*
 * Implements the X-FACEBOOK-PLATFORM SASL exchange for Smack. authenticate(apiKey, host, token)
 * stores the credentials in the base mechanism's fields and sends an empty auth stanza. The server
 * then sends a Base64 challenge. challengeReceived decodes it into query parameters and answers
 * with a Base64 query string that holds the challenge's method and nonce plus the token and api
 * key.
 */
package com.calletro.util.facebook.xmpp;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.sasl.SASLMechanism;
import org.jivesoftware.smack.util.Base64;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Facebook chat's X-FACEBOOK-PLATFORM SASL mechanism: the log-in's user name is the application
 * id (api key) and its password the user's access token. The server's challenge (method and
 * nonce) is answered with both.
 */
public class SASLXFacebookPlatformMechanism extends SASLMechanism {

	public static final String NAME = "X-FACEBOOK-PLATFORM";

	public SASLXFacebookPlatformMechanism(SASLAuthentication saslAuthentication) {
		super(saslAuthentication);
	}

	@Override
	public void authenticate(String apiKey, String host, String accessToken) throws IOException, XMPPException {
		this.authenticationId = apiKey;
		this.hostname = host;
		this.password = accessToken;
		authenticate();
	}

	@Override
	protected void authenticate() throws IOException, XMPPException {
		// The first auth carries no data; the credentials are sent only in the reply to the
		// challenge.
		getSASLAuthentication().send(new AuthMechanism(getName(), ""));
	}

	@Override
	protected String getName() {
		return NAME;
	}

	@Override
	public void challengeReceived(String challenge) throws IOException {
		String responseText = "";
		if (challenge != null) {
			Map<String, String> params = parseQuery(new String(Base64.decode(challenge), "UTF-8"));
			// call_id takes the current time in milliseconds, so each reply differs. Every value
			// is URL-encoded, and a missing method or nonce becomes empty.
			String response = "method=" + encode(params.get("method")) + "&nonce=" + encode(params.get("nonce"))
					+ "&access_token=" + encode(password) + "&api_key=" + encode(authenticationId)
					+ "&call_id=" + System.currentTimeMillis() + "&v=1.0";
			// DONT_BREAK_LINES keeps the Base64 on one line inside the stanza.
			responseText = Base64.encodeBytes(response.getBytes("UTF-8"), Base64.DONT_BREAK_LINES);
		}
		getSASLAuthentication().send(new Response(responseText));
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			int separator = pair.indexOf('=');
			if (separator > 0) {
				params.put(pair.substring(0, separator), pair.substring(separator + 1));
			}
		}
		return params;
	}

	private static String encode(String value) throws IOException {
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}
}
