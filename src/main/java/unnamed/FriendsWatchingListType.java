package unnamed;

import com.calletro.util.facebook.model.opengraph.json.FBActor;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FBFriendsList;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of the list of FBActors that FBFriendsList parses from the "friends_watching" result. */
public class FriendsWatchingListType extends TypeToken<List<FBActor>> {

	/**
	 * Gson takes the List<FBActor> type from this subclass, so parsed items are FBActors.
	 */
	public FriendsWatchingListType() {
	}

	/** The outer object is not needed; kept for the call site's form. */
	public FriendsWatchingListType(FBFriendsList outer) {
	}
}
