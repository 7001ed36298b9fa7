/*
 * Listens for the timeline load started by the select-feed screen. Success reloads the screen's
 * feeds; failure only hides its progress bar.
 */
package unnamed;

import android.view.View;

import com.calletro.crossmates.activities.SelectFeedActivity;
import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.model.APTimeline;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.List;

/** Once the timelines are loaded (and stored), the select-character screen loads its feeds again. */
public class TimelinesLoadListener implements AsyncTaskListener<List<APTimeline>> {

	private final SelectFeedActivity activity;

	public TimelinesLoadListener(SelectFeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(List<APTimeline> timelines) {
		// A finishing screen, or a load that left no crossmates timeline stored, gets no reload.
		if (activity.isFinishing() || FeedUtil.getCrossmatesFirstTimeLine() == null) {
			return;
		}
		activity.reloadFeeds();
	}

	@Override
	public void handleException(Exception e) {
		View progressBar = activity.findViewById(OSUtil.getResourceId("progressBar"));
		// The layout may have no progressBar view, so a missing one is skipped.
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}
}
