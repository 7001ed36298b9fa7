// Stand-in for the Segment.io Android library 0.x (io.segment.android): calls are written to the
// log; nothing is sent.
package io.segment.android.models;

/**
 * The context of a call, built from key/value pairs.
 */
public class Context extends EasyJSONObject {

	public Context(Object... keysAndValues) {
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
		}
	}
}
