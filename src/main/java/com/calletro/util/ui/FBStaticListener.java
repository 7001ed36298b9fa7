package com.calletro.util.ui;

import android.os.Bundle;

import com.calletro.util.facebook.DialogListeners;
import com.calletro.util.facebook.model.FBToken;
import com.facebook.FacebookException;

/**
 * Facebook log-in listener that reduces the authorization callbacks to two: the log-in
 * succeeded (a token was received) or it did not (cancelled or failed).
 */
public abstract class FBStaticListener extends DialogListeners.APFBAuthorizationListener {

	public abstract void loginSucceded(boolean fbLoginSucceded);

	public abstract void loginFailed();

	@Override
	public void onComplete(FBToken accessToken) {
		// A null token counts as a failure.
		if (accessToken != null) {
			// The flag passed is always true here; failures go to loginFailed instead.
			loginSucceded(true);
		} else {
			loginFailed();
		}
	}

	@Override
	public void onComplete(Bundle values) {
		// The bundle is not inspected: any completion with values counts as a success.
		loginSucceded(true);
	}

	@Override
	public void onCancel() {
		loginFailed();
	}

	@Override
	public void onError(FacebookException t) {
		loginFailed();
	}
}
