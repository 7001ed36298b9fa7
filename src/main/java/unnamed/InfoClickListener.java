/*
 * On click, turns the row's image holder into a feed and starts the feed detail activity for a
 * result from the select-feed activity, passing that activity's third next activity.
 */
package unnamed;

import android.view.View;

import com.calletro.crossmates.activities.FeedDetailedActivity;
import com.calletro.crossmates.activities.SelectFeedActivity;
import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.loader.image.ImageLoader;

/** The info icon of a character row opens the character's info page. */
public class InfoClickListener implements View.OnClickListener {

	private final SelectFeedActivity activity;
	private final ImageLoader.ImageHolder holder;

	public InfoClickListener(SelectFeedActivity activity, ImageLoader.ImageHolder holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		FeedDetailedActivity.launchFeedActivityForResult(activity, FeedUtil.createFeedFromHolder(holder),
				activity.getThirdNextActivity());
	}
}
