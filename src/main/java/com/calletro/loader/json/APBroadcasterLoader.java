package com.calletro.loader.json;

import com.calletro.model.APBroadcaster;
import com.calletro.model.APModel;

/**
 * Wrapper that Gson fills for each entry of an account's "broadcasters" list, whose items are
 * objects of the form {"broadcaster": {...}}.
 */
public class APBroadcasterLoader extends APLoader {
	public APBroadcaster broadcaster;

	/**
	 * No-argument constructor for Gson.
	 */
	public APBroadcasterLoader() {}

	@Override
	public APModel getBean() {
		return broadcaster;
	}

	@Override
	protected void handleLoadResult(APLoader loadedLoader) {
		// The loaded bean must be an APBroadcaster, or this cast throws ClassCastException.
		broadcaster = (APBroadcaster) loadedLoader.getBean();
	}
}
