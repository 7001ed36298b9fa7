/*
 * Click handler for a character row on the feed selection screen. On each click the feed is
 * rebuilt from the row's holder and sent to one of two activities that the screen names.
 */
package unnamed;

import android.view.View;

import com.calletro.crossmates.activities.EventsInboxActivity;
import com.calletro.crossmates.activities.FeedDetailedActivity;
import com.calletro.crossmates.activities.SelectFeedActivity;
import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.model.APFeed;
import com.calletro.feed.util.FeedPersistentUtil;
import com.calletro.loader.image.ImageLoader;

/** A tap on a character row: the chosen (or a public) character opens its inbox, any other its info page. */
public class FeedItemClickListener implements View.OnClickListener {

	private final SelectFeedActivity activity;
	private final ImageLoader.ImageHolder holder;

	public FeedItemClickListener(SelectFeedActivity activity, ImageLoader.ImageHolder holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		APFeed feed = FeedUtil.createFeedFromHolder(holder);
		// Example: a private feed whose id equals the persisted selected id opens the inbox, while
		// a private feed with another id opens the detail page. A public feed always opens the
		// inbox.
		if (feed.getId().equals(FeedPersistentUtil.getSelectedFeedId()) || feed.isPublic()) {
			EventsInboxActivity.launchActivity(activity, feed, activity.getSecondaryNextActivity());
		} else {
			FeedDetailedActivity.launchFeedActivityForResult(activity, feed, activity.getThirdNextActivity());
		}
	}
}
