package unnamed;

import com.calletro.util.facebook.model.opengraph.json.FBPost;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FBPosts;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of the list of FBPosts that FBPosts parses from the "posts" result. */
public class PostListType extends TypeToken<List<FBPost>> {

	/**
	 * Subclassing captures List<FBPost> for Gson. Both constructors build the same token.
	 */
	public PostListType() {
	}

	/** The outer object is not needed; kept for the call site's form. */
	public PostListType(FBPosts outer) {
	}
}
