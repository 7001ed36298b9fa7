// Stand-in for the React Native bridge (com.facebook.react.bridge): React Native's native code does
// not run on this JVM, so these only let the app's native modules be built and called directly.
package com.facebook.react.bridge;

/**
 * A native module exposed to JavaScript under {@link #getName()}.
 */
public abstract class ReactContextBaseJavaModule {

	private final ReactApplicationContext reactContext;

	public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
		this.reactContext = reactContext;
	}

	/** The module's name in JavaScript. */
	public abstract String getName();
}
