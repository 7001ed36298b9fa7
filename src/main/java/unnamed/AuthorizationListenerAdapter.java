package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.calletro.util.facebook.DialogListeners;
import com.calletro.util.facebook.model.FBToken;
import com.facebook.FacebookException;

/** Lets an authorization listener ride on an FBAction: a completed log-in hands it the stored Facebook token. */
public class AuthorizationListenerAdapter extends DialogListeners.APFacebookDialogListener {
	private DialogListeners.APFBAuthorizationListener authListener;
	private Context context;

	/**
	 * The context is kept only to build the FBToken when the log-in completes.
	 */
	public AuthorizationListenerAdapter(DialogListeners.APFBAuthorizationListener authListener, Context context) {
		this.authListener = authListener;
		this.context = context;
		// A null auth listener is allowed: analytics logging keeps its default and every callback
		// below does nothing.
		if (authListener != null) {
			setShouldPostAnalyticLog(authListener.isShouldPostAnalyticLog());
		}
	}

	@Override
	public void onComplete(Bundle values) {
		// The session callback saved the token in preferences; FBToken reads it back.
		if (authListener != null) {
			authListener.onComplete(new FBToken(context));
		}
	}

	@Override
	public void onCancel() {
		if (authListener != null) {
			authListener.onCancel();
		}
	}

	@Override
	public void onError(FacebookException t) {
		if (authListener != null) {
			authListener.onError(t);
		}
	}
}
