// Stand-in for the Segment.io Android library 0.x (io.segment.android): calls are written to the
// log; nothing is sent.
package io.segment.android.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object whose put does not throw.
 */
public class EasyJSONObject extends JSONObject {

	@Override
	public JSONObject put(String key, Object value) {
		try {
			return super.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
