package unnamed;

import com.calletro.util.facebook.model.opengraph.json.FBActor;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** Gson type of the friend list the invite screen is launched with. */
public class FBActorArrayToken extends TypeToken<ArrayList<FBActor>> {

	/**
	 * Gson takes ArrayList<FBActor> from this subclass's generic superclass.
	 */
	public FBActorArrayToken() {
	}
}
