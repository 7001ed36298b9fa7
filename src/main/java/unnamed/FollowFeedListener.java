/*
 * Wraps the caller's listener around a follow request, passing start and errors straight through.
 * On completion, a true result first saves the feed's id, tag, name and registration times to
 * persistent storage. It then counts the selection against the first Crossmates timeline and marks
 * Crossmates as used. The wrapped listener may be null, and then only the storing happens.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.model.APFeed;
import com.calletro.feed.model.APTimeline;
import com.calletro.feed.util.FeedPersistentUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

/** Once the feed is followed on the server, stores it as the selected feed and tells the caller. */
public class FollowFeedListener implements AsyncTaskListener<Boolean> {

	private final APFeed feed;
	private final Context context;
	private final AsyncTaskListener<Boolean> listener;

	public FollowFeedListener(APFeed feed, Context context, AsyncTaskListener<Boolean> listener) {
		this.feed = feed;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onTaskStart() {
		if (listener != null) {
			listener.onTaskStart();
		}
	}

	@Override
	public void onTaskComplete(Boolean followed) {
		// Boolean.TRUE.equals treats a null result like false, so nothing is stored.
		if (Boolean.TRUE.equals(followed)) {
			FeedPersistentUtil.setSelectedFeedId(feed.getId());
			FeedPersistentUtil.setSelectedFeedTag(feed.getTag());
			FeedPersistentUtil.setSelectedFeedName(feed.getName());
			// Times are stored as text in whole seconds since the epoch.
			String now = String.valueOf(System.currentTimeMillis() / 1000);
			// The first-registered time is written only once per feed, while the registered time
			// is overwritten on every follow.
			if (FeedPersistentUtil.getFeedFirstRegisterdTime(feed.getId()) == null) {
				FeedPersistentUtil.setFeedFirstRegisterdTime(feed.getId(), now);
			}
			FeedPersistentUtil.setFeedRegisterdTime(feed.getId(), now);
			// The number of feed changes is counted per timeline
			APTimeline timeline = FeedUtil.getCrossmatesFirstTimeLine();
			if (timeline != null) {
				FeedPersistentUtil.incrementNumberOfFeedSelections(timeline.getId());
			}
			FeedPersistentUtil.setUsedCrossmates();
		} else {
			Log.d(FeedUtil.TAG, "follow failed for feed " + feed.getId());
		}
		// The caller hears of both outcomes, and on success only after the selection is stored.
		if (listener != null) {
			listener.onTaskComplete(followed);
		}
	}

	@Override
	public void handleException(Exception e) {
		if (listener != null) {
			listener.handleException(e);
		}
	}
}
