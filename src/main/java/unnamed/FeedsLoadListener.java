package unnamed;

import android.app.Activity;

import com.calletro.crossmates.activities.SelectFeedActivity;
import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.model.APFeed;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * First feed load of the select-character screen: the characters (private, non-narrator feeds)
 * are shown, and the user is registered on the narrator and public feeds.
 */
public class FeedsLoadListener implements AsyncTaskListener<List<APFeed>> {

	private final SelectFeedActivity screen;
	private final Activity activity;

	public FeedsLoadListener(SelectFeedActivity screen, Activity activity) {
		this.screen = screen;
		this.activity = activity;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(List<APFeed> feeds) {
		ArrayList<APFeed> narrators = new ArrayList<APFeed>();
		ArrayList<APFeed> characters = new ArrayList<APFeed>();
		for (APFeed feed : feeds) {
			// A public feed goes with the narrators even when it is not a narrator; every other
			// feed is a character.
			if (feed.isPublic() || feed.isNarrator()) {
				narrators.add(feed);
			} else {
				characters.add(feed);
			}
		}
		// The screen gets the character list first; registration on the narrator and public feeds
		// follows.
		screen.onTaskComplete(characters);
		FeedUtil.registerOnNarratorFeed(activity, narrators, null, null);
	}

	@Override
	public void handleException(Exception e) {
		screen.handleException(e);
	}
}
