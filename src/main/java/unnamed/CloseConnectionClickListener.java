package unnamed;

import android.view.View;

import com.calletro.activities.CombinedFeedActivity;

/** The close button of the feed's connect window hides the window. */
public class CloseConnectionClickListener implements View.OnClickListener {

	private final CombinedFeedActivity activity;

	public CloseConnectionClickListener(CombinedFeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// GONE rather than INVISIBLE, so the window no longer takes up layout space.
		activity.connectContainer.setVisibility(View.GONE);
	}
}
