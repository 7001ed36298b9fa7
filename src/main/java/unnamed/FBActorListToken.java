package unnamed;

import com.calletro.activities.FriendInviteActivity;
import com.calletro.util.facebook.model.opengraph.json.FBActor;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of the friend list the invite screen reads from its launch intent. */
public class FBActorListToken extends TypeToken<List<FBActor>> {

	/**
	 * The activity argument plays no part; the type comes from the generic superclass.
	 */
	public FBActorListToken(FriendInviteActivity activity) {
	}
}
