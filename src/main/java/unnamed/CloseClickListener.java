package unnamed;

import android.app.Activity;
import android.view.View;

/** A close / back button that closes its screen (the bannerstitial's X, the feed screens' back button). */
public class CloseClickListener implements View.OnClickListener {
	private Activity activity;

	public CloseClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This only finishes the screen; any result or cleanup is left to the activity.
		activity.finish();
	}
}
