package unnamed;

import com.calletro.util.facebook.model.opengraph.json.FBActor;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FriendsWrapper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of the list of FBActors that FriendsWrapper parses from the "users" result. */
public class UserActorListType extends TypeToken<List<FBActor>> {

	/**
	 * TypeToken is subclassed so Gson keeps the List<FBActor> type argument at runtime.
	 */
	public UserActorListType() {
	}

	/** The outer object is not needed; kept for the call site's form. */
	public UserActorListType(FriendsWrapper outer) {
	}
}
