/*
 * Handles the three outcomes of the authorization dialog. A completed dialog's bundle must carry
 * the OAuth verifier, or the flow counts as a cancel. With a verifier, an AccessTokenTask
 * exchanges it, and a non-null token has its token and secret saved through TWToken before
 * onSuccess, so the credentials are stored when the caller reacts. Dialog errors, a null token and
 * a failed exchange all end in onError, and the listener may be null throughout.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.twitter.TWToken;
import com.calletro.util.twitter.TwitterAuthDialog;
import com.calletro.util.twitter.TwitterAuthenticationUtil;
import com.calletro.util.twitter.TwitterDataService;

import twitter4j.auth.AccessToken;

/** Trades the verifier from the Twitter authorization dialog for an access token, saves it and reports the login. */
public class TwitterAuthDialogListener implements TwitterAuthDialog.DialogListener {
	private TwitterAuthenticationUtil.TwitterLoginListener listener;

	public TwitterAuthDialogListener(TwitterAuthenticationUtil.TwitterLoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void onComplete(Bundle values) {
		String verifier = values != null ? values.getString(TwitterDataService.OAUTH_VERIFIER) : null;
		// A null bundle and a bundle without the verifier both take this path.
		if (verifier == null) {
			onCancel();
			return;
		}
		new TwitterAuthenticationUtil.AccessTokenTask(new AsyncTaskListener<AccessToken>() {
			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskComplete(AccessToken accessToken) {
				if (accessToken == null) {
					if (listener != null) {
						listener.onError();
					}
					return;
				}
				TWToken.save(accessToken.getToken(), accessToken.getTokenSecret());
				if (listener != null) {
					listener.onSuccess();
				}
			}

			@Override
			public void handleException(Exception e) {
				// A failed exchange ends here, on the UI thread.
				Log.d("TwitterOAuthUtil", "access token failed: " + e);
				if (listener != null) {
					listener.onError();
				}
			}
		}).execute(verifier);
	}

	@Override
	public void onError(APException.APTwitterException e) {
		if (listener != null) {
			listener.onError();
		}
	}

	@Override
	public void onCancel() {
		if (listener != null) {
			listener.onCancel();
		}
	}
}
