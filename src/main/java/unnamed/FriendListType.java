package unnamed;

import com.calletro.util.facebook.model.opengraph.json.FBFriend;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FriendsWrapper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of the list of FBFriends that FriendsWrapper parses from the "friends" result. */
public class FriendListType extends TypeToken<List<FBFriend>> {

	/**
	 * Gson reads List<FBFriend> from this subclass's generic superclass.
	 */
	public FriendListType() {
	}

	/** The outer object is not needed; kept for the call site's form. */
	public FriendListType(FriendsWrapper outer) {
	}
}
