/*
 * Clicking replace opens the select-feed screen for the first crossmates timeline. The screen
 * class to launch comes from the host activity when it implements CrossmatesNextActivityI and
 * returns a class, and is SelectFeedActivity otherwise.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.calletro.crossmates.activities.SelectFeedActivity;
import com.calletro.crossmates.fragments.CrossmatesFeedDetailedListFragment;
import com.calletro.crossmates.interfaces.CrossmatesNextActivityI;
import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.model.APTimeline;

/** "Replace feed" on the message list opens the select-character screen. */
public class ReplaceFeedClickListener implements View.OnClickListener {

	private final CrossmatesFeedDetailedListFragment fragment;

	public ReplaceFeedClickListener(CrossmatesFeedDetailedListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Activity activity = fragment.getActivity();
		// A fragment with no activity, such as one already detached, has nothing to launch from,
		// so the click is ignored.
		if (activity == null) {
			return;
		}
		APTimeline timeline = FeedUtil.getCrossmatesFirstTimeLine();
		Class<?> selectClass = activity instanceof CrossmatesNextActivityI
				? ((CrossmatesNextActivityI) activity).getForthNextActivity() : null;
		// With no first timeline, a null id is passed on.
		SelectFeedActivity.launchSelectFeedActivity(activity, timeline != null ? timeline.getId() : null,
				selectClass != null ? selectClass : SelectFeedActivity.class);
	}
}
