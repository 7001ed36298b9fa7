package unnamed;

import com.calletro.loader.json.APCollectionListLoader;
import com.calletro.model.APCollection;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of the account's collection list (collections.json is a bare JSON list). */
public class CollectionListType extends TypeToken<List<APCollection>> {

	/**
	 * TypeToken takes List<APCollection> from this subclass's declared superclass; the loader
	 * argument plays no part in it.
	 */
	public CollectionListType(APCollectionListLoader loader) {
	}
}
