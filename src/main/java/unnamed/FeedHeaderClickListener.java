/*
 * Launches the feed detail activity for a result when the header is tapped.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.calletro.crossmates.activities.FeedDetailedActivity;
import com.calletro.crossmates.fragments.CrossmatesFeedDetailedListFragment;
import com.calletro.crossmates.interfaces.CrossmatesNextActivityI;
import com.calletro.feed.model.APFeed;

/** A tap on the message list's feed header opens the feed's (character's) info page. */
public class FeedHeaderClickListener implements View.OnClickListener {

	private final CrossmatesFeedDetailedListFragment fragment;
	private final APFeed feed;

	public FeedHeaderClickListener(CrossmatesFeedDetailedListFragment fragment, APFeed feed) {
		this.fragment = fragment;
		this.feed = feed;
	}

	@Override
	public void onClick(View v) {
		Activity activity = fragment.getActivity();
		// A fragment that is no longer attached has no activity, so the tap does nothing.
		if (activity == null) {
			return;
		}
		// An activity that names a third next activity picks the screen class; otherwise, or when
		// that is null, FeedDetailedActivity is used.
		Class<?> detailClass = activity instanceof CrossmatesNextActivityI
				? ((CrossmatesNextActivityI) activity).getThirdNextActivity() : null;
		FeedDetailedActivity.launchFeedActivityForResult(activity, feed,
				detailClass != null ? detailClass : FeedDetailedActivity.class);
	}
}
