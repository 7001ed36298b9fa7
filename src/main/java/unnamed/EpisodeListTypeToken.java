package unnamed;

import com.calletro.feed.model.APEpisode;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of a feed's stored episode list. */
public class EpisodeListTypeToken extends TypeToken<List<APEpisode>> {

	/**
	 * Gson reads List<APEpisode> from this subclass's generic superclass, so the class body stays
	 * empty.
	 */
	public EpisodeListTypeToken() {
	}
}
