// Stand-in for the Segment.io Android library 0.x (io.segment.android): calls are written to the
// log; nothing is sent.
package io.segment.android.models;

/**
 * The traits of an identified user.
 */
public class Traits extends EasyJSONObject {
}
