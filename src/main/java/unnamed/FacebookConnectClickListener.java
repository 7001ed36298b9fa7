package unnamed;

import android.view.View;

import com.calletro.activities.CombinedFeedActivity;

/** The feed's "connect with Facebook" button asks for a Facebook token. */
public class FacebookConnectClickListener implements View.OnClickListener {

	private final CombinedFeedActivity activity;

	public FacebookConnectClickListener(CombinedFeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Every click asks again; nothing here checks whether a token is already held.
		CombinedFeedActivity.requestFacebookToken(activity);
	}
}
