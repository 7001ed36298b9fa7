package unnamed;

import com.calletro.util.facebook.model.opengraph.json.FBProfilePic;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FriendsWrapper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of the list of FBProfilePics that FriendsWrapper parses from the "pictures" result. */
public class ProfilePicListType extends TypeToken<List<FBProfilePic>> {

	/**
	 * Subclassing captures List<FBProfilePic> for Gson. Both constructors build the same token.
	 */
	public ProfilePicListType() {
	}

	/** The outer object is not needed; kept for the call site's form. */
	public ProfilePicListType(FriendsWrapper outer) {
	}
}
