package unnamed;

import com.calletro.feed.model.APFeed;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of the feed list stored under the feeds property. */
public class FeedListTypeToken extends TypeToken<List<APFeed>> {

	/**
	 * Gson reads the List<APFeed> type argument from this subclass, so it must stay a subclass.
	 */
	public FeedListTypeToken() {
	}
}
