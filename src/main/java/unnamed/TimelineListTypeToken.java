package unnamed;

import com.calletro.feed.model.APTimeline;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of the timeline list stored under the timelines property. */
public class TimelineListTypeToken extends TypeToken<List<APTimeline>> {

	/**
	 * Gson needs this subclass to keep the List<APTimeline> element type at run time.
	 */
	public TimelineListTypeToken() {
	}
}
