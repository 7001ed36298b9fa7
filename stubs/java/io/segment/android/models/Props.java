// Stand-in for the Segment.io Android library 0.x (io.segment.android): calls are written to the
// log; nothing is sent.
package io.segment.android.models;

/**
 * The properties of a tracked event or screen.
 */
public class Props extends EasyJSONObject {
}
