package unnamed;

import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FBPosts;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of the list of FBModels that FBPosts parses from the "pageName" result. */
public class PageNameListType extends TypeToken<List<FBModel>> {

	/**
	 * Subclassing captures List<FBModel> for Gson. Both constructors build the same token.
	 */
	public PageNameListType() {
	}

	/** The outer object is not needed; kept for the call site's form. */
	public PageNameListType(FBPosts outer) {
	}
}
