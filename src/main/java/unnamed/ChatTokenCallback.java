package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.calletro.util.AppData;
import com.calletro.util.facebook.DialogListeners;
import com.calletro.util.facebook.model.FBToken;
import com.calletro.util.ui.FacebookChatView;
import com.facebook.FacebookException;

/** Once the user has a Facebook token with chat rights, connects the chat view to Facebook chat (app id and token are the XMPP credentials). */
public class ChatTokenCallback extends DialogListeners.APFBAuthorizationListener {
	private FacebookChatView view;

	public ChatTokenCallback(FacebookChatView view) {
		this.view = view;
	}

	@Override
	public void onComplete(FBToken token) {
		// A log-in that ends without a usable token is reported to the view as a failed request,
		// not silently dropped.
		if (token == null || token.getToken() == null) {
			view.failedRequest(new Exception("No Facebook token for chat"));
			return;
		}
		FacebookChatView.connectWithCredentials(view, AppData.getProperty("facebookAppId"), token.getToken());
	}

	@Override
	public void onComplete(Bundle values) {
		// The bundle is ignored. The token is read back from what the session stored in
		// preferences.
		onComplete(new FBToken(view.getContext()));
	}

	@Override
	public void onCancel() {
		Log.d("FBChat", "Chat log-in cancelled");
	}

	@Override
	public void onError(FacebookException e) {
		view.failedRequest(e);
	}
}
