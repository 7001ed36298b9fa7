package unnamed;

import android.view.View;

import com.calletro.activities.CombinedFeedActivity;

/** The feed's "connect with Twitter" button starts the Twitter log-in. */
public class TwitterConnectClickListener implements View.OnClickListener {

	private final CombinedFeedActivity activity;

	public TwitterConnectClickListener(CombinedFeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The activity runs the log-in and its result handling.
		activity.connectToTwitter();
	}
}
