package unnamed;

import com.calletro.util.facebook.model.opengraph.json.FBComment;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FBPosts;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of the list of FBComments that FBPosts parses from the "comments" result. */
public class CommentListType extends TypeToken<List<FBComment>> {

	/**
	 * Gson reads List<FBComment> from this subclass's generic superclass, so both constructors
	 * give the same type.
	 */
	public CommentListType() {
	}

	/** The outer object is not needed; kept for the call site's form. */
	public CommentListType(FBPosts outer) {
	}
}
