package unnamed;

import android.util.Log;

import com.calletro.activities.CombinedFeedActivity;
import com.calletro.util.twitter.TwitterAuthenticationUtil;

/** After the Twitter log-in from the feed, the connect buttons follow the new log-in state. */
public class TwitterLoginCallback implements TwitterAuthenticationUtil.TwitterLoginListener {

	private final CombinedFeedActivity activity;

	public TwitterLoginCallback(CombinedFeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		// Only a successful log-in changes what the connect buttons show.
		activity.updateConnectionContainer();
	}

	@Override
	public void onError() {
		// A failed or cancelled log-in leaves the buttons in their logged-out state.
		Log.d(CombinedFeedActivity.class.getSimpleName(), "Twitter log-in failed");
	}

	@Override
	public void onCancel() {
		Log.d(CombinedFeedActivity.class.getSimpleName(), "Twitter log-in cancelled");
	}
}
