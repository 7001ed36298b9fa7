/*
 * Authorization listener for a Facebook log-in started from CombinedFeedActivity. Both completion
 * forms, with a token or with a result bundle, refresh the activity's connection container. Cancel
 * and error only log under the activity's simple class name.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.calletro.activities.CombinedFeedActivity;
import com.calletro.util.facebook.DialogListeners;
import com.calletro.util.facebook.model.FBToken;
import com.facebook.FacebookException;

/** After the Facebook log-in from the feed, the connect buttons follow the new log-in state. */
public class FacebookTokenCallback extends DialogListeners.APFBAuthorizationListener {

	private final CombinedFeedActivity activity;

	public FacebookTokenCallback(CombinedFeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(FBToken accessToken) {
		activity.updateConnectionContainer();
	}

	@Override
	public void onComplete(Bundle values) {
		activity.updateConnectionContainer();
	}

	@Override
	public void onCancel() {
		Log.d(CombinedFeedActivity.class.getSimpleName(), "Facebook log-in cancelled");
	}

	@Override
	public void onError(FacebookException t) {
		Log.d(CombinedFeedActivity.class.getSimpleName(), "Facebook log-in failed: " + t);
	}
}
