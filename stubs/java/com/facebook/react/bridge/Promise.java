// Stand-in for the React Native bridge (com.facebook.react.bridge): React Native's native code does
// not run on this JVM, so these only let the app's native modules be built and called directly.
package com.facebook.react.bridge;

/**
 * The answer to a JavaScript call: resolved with a value or rejected with a code and message.
 */
public interface Promise {

	void resolve(Object value);

	void reject(String code, String message);

	void reject(String code, String message, Throwable cause);
}
