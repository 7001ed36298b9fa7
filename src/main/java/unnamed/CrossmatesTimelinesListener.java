/*
 * AsyncTaskListener for the timeline load started by CrossmatesFeatureController; when the load
 * succeeds, it stores a flag saying whether the feed feature is active.
 */
package unnamed;

import android.util.Log;

import com.calletro.crossmates.utils.CrossmatesFeatureController;
import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.model.APTimeline;
import com.calletro.feed.util.FeedPersistentUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.List;

/** With the timelines loaded (and stored), records whether the Crossmates timeline is live. */
public class CrossmatesTimelinesListener implements AsyncTaskListener<List<APTimeline>> {

	private final CrossmatesFeatureController controller;

	public CrossmatesTimelinesListener(CrossmatesFeatureController controller) {
		this.controller = controller;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(List<APTimeline> timelines) {
		// The first Crossmates timeline comes from FeedUtil; when there is none, or it is not
		// live, the stored flag becomes false.
		APTimeline timeline = FeedUtil.getCrossmatesFirstTimeLine();
		FeedPersistentUtil.setIsFeedFeatureActive(timeline != null && timeline.isLive());
	}

	@Override
	public void handleException(Exception e) {
		// On failure the stored flag keeps whatever value it had before.
		Log.d(CrossmatesFeatureController.TAG, "timelines not loaded: " + e);
	}
}
