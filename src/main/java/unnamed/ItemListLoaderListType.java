package unnamed;

import com.calletro.loader.json.APItemListCollectionLoader;
import com.calletro.loader.json.APItemListLoader;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of the item_lists.json answer: a list of item lists, each read like an item list loader. */
public class ItemListLoaderListType extends TypeToken<List<APItemListLoader>> {

	/**
	 * Subclassing TypeToken keeps List<APItemListLoader> at runtime for Gson; the loader argument
	 * is not used.
	 */
	public ItemListLoaderListType(APItemListCollectionLoader loader) {
	}
}
