package unnamed;

import com.calletro.util.facebook.model.opengraph.json.FBActor;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FBPosts;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of the list of FBActors that FBPosts parses from the "users" and "pages" results. */
public class ActorListType extends TypeToken<List<FBActor>> {

	public ActorListType() {
	}

	/** The outer object is not needed; kept for the call site's form. */
	public ActorListType(FBPosts outer) {
	}
}
