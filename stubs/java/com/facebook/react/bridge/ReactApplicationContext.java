// Stand-in for the React Native bridge (com.facebook.react.bridge): React Native's native code does
// not run on this JVM, so these only let the app's native modules be built and called directly.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The application context the native modules are created with.
 */
public class ReactApplicationContext extends ContextWrapper {

	public ReactApplicationContext(Context base) {
		super(base);
	}
}
