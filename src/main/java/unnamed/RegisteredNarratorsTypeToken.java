package unnamed;

import com.calletro.feed.model.APFeed;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** Gson type of the stored list of narrator feeds the user is registered on. */
public class RegisteredNarratorsTypeToken extends TypeToken<ArrayList<APFeed>> {

	/**
	 * The subclass keeps the generic list type at runtime, where Gson can read it.
	 */
	public RegisteredNarratorsTypeToken() {
	}
}
