package unnamed;

import com.calletro.feed.model.APFeed;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of the stored feed list, read for the primary inbox feeds. */
public class NoNarratorFeedListTypeToken extends TypeToken<List<APFeed>> {

	/**
	 * Subclassing captures List<APFeed> as the type Gson reads, so the class must stay
	 * non-generic.
	 */
	public NoNarratorFeedListTypeToken() {
	}
}
