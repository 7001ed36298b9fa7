/*
 * Sits between the loader's download and the loader's own listener. It forwards the start, turns
 * the JSON text into timelines, stores a copy in FeedUtil and passes the list on. Every failure is
 * forwarded, parse errors included.
 */
package unnamed;

import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.loader.TimelinesLoader;
import com.calletro.feed.model.APTimeline;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/** Parses the stars server's timeline list (a JSON array), stores it and hands it to the loader's listener. */
public class TimelinesResponseListener implements AsyncTaskListener<String> {

	private final TimelinesLoader loader;

	public TimelinesResponseListener(TimelinesLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onTaskStart() {
		TimelinesLoader.getListener(loader).onTaskStart();
	}

	@Override
	public void onTaskComplete(String json) {
		List<APTimeline> timelines;
		try {
			// The type token carries the full List<APTimeline> type, which a plain class literal
			// cannot.
			timelines = new Gson().fromJson(json, new TimelineListTypeToken().getType());
		} catch (JsonParseException e) {
			handleException(e);
			return;
		}
		// Gson gives null for empty or null input, which becomes an empty list here.
		if (timelines == null) {
			timelines = new ArrayList<APTimeline>();
		}
		FeedUtil.setTimelines(new ArrayList<APTimeline>(timelines));
		TimelinesLoader.getListener(loader).onTaskComplete(timelines);
	}

	@Override
	public void handleException(Exception e) {
		TimelinesLoader.getListener(loader).handleException(e);
	}
}
