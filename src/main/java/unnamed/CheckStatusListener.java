/*
 * Chains two loads: once the timelines task completes, it settles on a feed id and fetches that
 * feed's episodes JSON with HttpTask. The JSON goes first to the controller's EpisodesListener and
 * then to the optional caller listener. The feed id lives in FeedSyncButtonController's static
 * state, so a fallback chosen here stays for later calls. Every failure, including a missing feed
 * id, goes through handleException, which logs it and forwards it to the caller.
 */
package unnamed;

import android.util.Log;

import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.controller.FeedSyncButtonController;
import com.calletro.feed.model.APTimeline;
import com.calletro.feed.util.StarsServerUtil;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.HttpTask;

import java.util.List;

/**
 * Once the timelines are loaded, loads the episodes of the synced feed (the feed timeline when
 * no feed is set), stores them through the controller, which sets the feed button, and hands
 * the episodes JSON to the caller.
 */
public class CheckStatusListener implements AsyncTaskListener<List<APTimeline>> {

	private static final String EPISODES_URL_TEMPLATE = "{{prefix_url}}/accounts/{{accountId}}/feeds/{{feedId}}/episodes.json";

	private final FeedSyncButtonController controller;
	private final AsyncTaskListener<String> listener;

	public CheckStatusListener(FeedSyncButtonController controller, AsyncTaskListener<String> listener) {
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void onTaskStart() {
		if (listener != null) {
			listener.onTaskStart();
		}
	}

	@Override
	public void onTaskComplete(List<APTimeline> timelines) {
		if (FeedSyncButtonController.getFeedId() == null) {
			APTimeline feedTimeline = FeedUtil.getFeedFirstTimeLine();
			if (feedTimeline != null) {
				FeedSyncButtonController.setFeedId(feedTimeline.getId());
			}
		}
		String feedId = FeedSyncButtonController.getFeedId();
		// The id is still null when there is no feed timeline; no request is sent then.
		if (feedId == null) {
			handleException(new IllegalStateException("No feed timeline"));
			return;
		}
		// With prefix P, account A and feed F, this yields P/accounts/A/feeds/F/episodes.json.
		String url = EPISODES_URL_TEMPLATE.replace("{{prefix_url}}", StarsServerUtil.getServerPrefix())
				.replace("{{accountId}}", String.valueOf(AppData.getProperty("crossDomainAccountsId")))
				.replace("{{feedId}}", feedId);
		new HttpTask(url, new AsyncTaskListener<String>() {
			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskComplete(String episodes) {
				controller.new EpisodesListener().onTaskComplete(episodes);
				if (listener != null) {
					listener.onTaskComplete(episodes);
				}
			}

			@Override
			public void handleException(Exception e) {
				// Qualified so the error reaches the outer handler instead of recursing into this
				// anonymous one.
				CheckStatusListener.this.handleException(e);
			}
		}).execute();
	}

	@Override
	public void handleException(Exception e) {
		Log.d("FeedSyncButtonController", "feed status not loaded: " + e);
		if (listener != null) {
			listener.handleException(e);
		}
	}
}
