package unnamed;

import com.calletro.feed.model.APFeed;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** Gson type of the stored list of former friends (feeds the user followed before). */
public class XFriendsTypeToken extends TypeToken<ArrayList<APFeed>> {

	/**
	 * The empty subclass exists so Gson can read ArrayList<APFeed> from its generic superclass.
	 */
	public XFriendsTypeToken() {
	}
}
