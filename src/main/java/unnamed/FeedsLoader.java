/*
 * The feeds URL is built once, in the constructor, from the server prefix, the stored account id
 * and the timeline id. load() then fetches it with an HttpTask and parses the body with Gson into
 * APFeed objects. Each HTTP callback is forwarded to the given listener, so it sees a start and
 * then either a list or one exception.
 */
package unnamed;

import android.util.Log;

import com.calletro.feed.model.APFeed;
import com.calletro.feed.util.StarsServerUtil;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.HttpTask;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/** Loads the feeds of one timeline from the stars server (a JSON array of feeds). */
public class FeedsLoader {

	/**
	 * Each {{...}} placeholder is swapped by plain text replacement in the constructor.
	 */
	private static final String FEEDS_URL_TEMPLATE = "{{prefix_url}}/accounts/{{accountId}}/timelines/{{timelineId}}/feeds.json";

	private final String queryUrl;
	private final AsyncTaskListener<List<APFeed>> listener;

	public FeedsLoader(String timelineId, AsyncTaskListener<List<APFeed>> listener) {
		this.listener = listener;
		// A null timelineId makes replace throw, and a missing account id becomes the text "null"
		// through String.valueOf.
		queryUrl = FEEDS_URL_TEMPLATE.replace("{{prefix_url}}", StarsServerUtil.getServerPrefix())
				.replace("{{accountId}}", String.valueOf(AppData.getProperty("crossDomainAccountsId")))
				.replace("{{timelineId}}", timelineId);
		Log.d(FeedsLoader.class.getSimpleName(), "queryUrl = " + queryUrl);
	}

	public void load() {
		new HttpTask(queryUrl, new AsyncTaskListener<String>() {
			@Override
			public void onTaskStart() {
				listener.onTaskStart();
			}

			@Override
			public void onTaskComplete(String json) {
				List<APFeed> feeds;
				try {
					// A malformed body goes to the listener's handleException, never to
					// onTaskComplete.
					feeds = new Gson().fromJson(json, new FeedListTypeToken().getType());
				} catch (JsonParseException e) {
					listener.handleException(e);
					return;
				}
				// Gson returns null for an empty body, so the listener gets an empty list instead.
				listener.onTaskComplete(feeds != null ? feeds : new ArrayList<APFeed>());
			}

			@Override
			public void handleException(Exception e) {
				listener.handleException(e);
			}
		}).execute();
	}
}
