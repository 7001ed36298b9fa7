package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of the untyped list that SerializationUtil.listToJson writes; each element is written by its own runtime type. */
public class ListToJsonTypeToken extends TypeToken<List<Object>> {

	/**
	 * Gson reads the List<Object> element type from this subclass's generic superclass.
	 */
	public ListToJsonTypeToken() {
	}
}
