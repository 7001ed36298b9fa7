package unnamed;

import android.content.Context;

import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.model.APTimeline;
import com.calletro.util.UrlScheme.DefaultUrlSchemePolicy;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.List;

/** Opens the crossmates screens once the timelines are loaded (in the crossmates timeline, at the given feed and tab); a failed load opens the inbox. */
public class TimelinesListener implements AsyncTaskListener<List<APTimeline>> {
	private DefaultUrlSchemePolicy policy;
	private Context context;
	private String tabName;
	private String feedId;

	public TimelinesListener(DefaultUrlSchemePolicy policy, Context context, String tabName, String feedId) {
		this.policy = policy;
		this.context = context;
		this.tabName = tabName;
		this.feedId = feedId;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(List<APTimeline> timelines) {
		// Success and failure both go to a new launcher, built after the loader has stored the
		// timelines.
		launcher().onTaskComplete(timelines);
	}

	@Override
	public void handleException(Exception e) {
		launcher().handleException(e);
	}

	/** The timelines are stored by their loader; the screens are opened in the crossmates one. */
	private DefaultUrlSchemePolicy.FeedLauncher launcher() {
		APTimeline timeline = FeedUtil.getCrossmatesFirstTimeLine();
		// With no crossmates timeline, the launcher gets a null timeline id.
		return new DefaultUrlSchemePolicy.FeedLauncher(context, timeline != null ? timeline.getId() : null, feedId, tabName);
	}
}
