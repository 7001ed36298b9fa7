package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of the untyped list that SerializationUtil.listFromJson parses; elements come back in Gson's plain forms (String, Double, map). */
public class ListFromJsonTypeToken extends TypeToken<List<Object>> {

	public ListFromJsonTypeToken() {
	}
}
