/*
 * Callback of the request-token fetch that opens the browser step of the Twitter login. The token
 * is stored in TwitterAuthenticationUtil before the authorization dialog opens with the token's
 * authentication URL. A failed fetch is logged and reported as onError to the login listener,
 * which may be null.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.twitter.TwitterAuthenticationUtil;

import twitter4j.auth.RequestToken;

/** Keeps the fetched request token and opens the Twitter authorization dialog for it. */
public class TwitterRequestTokenListener implements AsyncTaskListener<RequestToken> {
	private Context context;
	private TwitterAuthenticationUtil.TwitterLoginListener listener;

	public TwitterRequestTokenListener(Context context, TwitterAuthenticationUtil.TwitterLoginListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onTaskStart() {
		Log.d("TwitterOAuthUtil", "requesting request token");
	}

	@Override
	public void onTaskComplete(RequestToken requestToken) {
		// The access step reads the token back through getRequestToken.
		TwitterAuthenticationUtil.setRequestToken(requestToken);
		// The same login listener is handed on to the dialog step.
		TwitterAuthenticationUtil.showAuthDialog(context, requestToken.getAuthenticationURL(), listener);
	}

	@Override
	public void handleException(Exception e) {
		Log.d("TwitterOAuthUtil", "request token failed: " + e);
		if (listener != null) {
			listener.onError();
		}
	}
}
