package unnamed;

import android.content.Context;
import android.util.Log;

import com.calletro.activities.CombinedFeedActivity;
import com.calletro.feed.model.APEpisode;
import com.calletro.feed.util.EpisodeUtil;
import com.calletro.util.UrlScheme.DefaultUrlSchemePolicy;
import com.calletro.util.asynctask.AsyncTaskListener;

/** After the feed's episodes were synced for a feed link, opens the combined feed on the episode now on air (nothing opens when none is). */
public class FeedStatusListener implements AsyncTaskListener<String> {
	private DefaultUrlSchemePolicy policy;
	private String feedId;
	private Context context;

	public FeedStatusListener(DefaultUrlSchemePolicy policy, String feedId, Context context) {
		this.policy = policy;
		this.feedId = feedId;
		this.context = context;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(String episodes) {
		// The task's result string is not read; the current episode is looked up by feed id after
		// the sync.
		APEpisode episode = EpisodeUtil.getCurrentEpisode(feedId);
		if (episode != null) {
			CombinedFeedActivity.launchCombinedFeedActivity(context, feedId, episode);
		} else {
			Log.d("DefaultUrlSchemePolicy", "No episode on air for feed " + feedId);
		}
	}

	@Override
	public void handleException(Exception e) {
		// A failed sync is only logged; no screen opens.
		Log.d("DefaultUrlSchemePolicy", "Episodes of feed " + feedId + " not synced: " + e);
	}
}
