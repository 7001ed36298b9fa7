/*
 * Relays a Facebook authorization outcome to a named JavaScript callback of a web page. Every
 * outcome ends in answer, which formats a token JSON with the stored permissions and app id. A
 * usable token reports connected with its expiration, while a missing token, a cancel or an error
 * reports empty strings and unknown.
 */
package unnamed;

import android.os.Bundle;

import com.calletro.util.epg.JSInterface;
import com.calletro.util.facebook.DialogListeners;
import com.calletro.util.facebook.model.FBToken;
import com.facebook.FacebookException;

/** Answers a web page's APFacebookAskForToken command: the Facebook token (or its absence) goes back to the page's callback. */
public class FbTokenCallback2 extends DialogListeners.APFBAuthorizationListener {
	private JSInterface jsInterface;
	private String callbackName;
	private String appId;
	private String permissions;

	public FbTokenCallback2(JSInterface jsInterface, String callbackName, String appId, String permissions) {
		this.jsInterface = jsInterface;
		this.callbackName = callbackName;
		this.appId = appId;
		this.permissions = permissions;
	}

	@Override
	public void onComplete(FBToken token) {
		if (token == null || token.getToken() == null) {
			answer("", "", "unknown");
			return;
		}
		answer(token.getToken(), token.getExpirationAsString(), "connected");
	}

	@Override
	public void onComplete(Bundle values) {
		// The bundle is ignored. A token is built from the interface's context and handled by the
		// token overload, so this path can still answer unknown.
		onComplete(new FBToken(jsInterface.context));
	}

	@Override
	public void onCancel() {
		answer("", "", "unknown");
	}

	@Override
	public void onError(FacebookException t) {
		answer("", "", "unknown");
	}

	private void answer(String token, String expiration, String status) {
		jsInterface.callJavaScriptCallback(callbackName,
				JSInterface.formatTokenJson(jsInterface, token, expiration, status, permissions, appId));
	}
}
