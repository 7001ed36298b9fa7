package com.calletro.plugin_manager;

import android.content.Context;

import java.util.Map;

/**
 * A plugin that handles URL-scheme calls addressed to it; returns whether it handled the call.
 */
public interface PluginSchemeI {
	/**
	 * Returns false for parameters it does not handle, so the call is not taken as handled.
	 */
	public boolean handlePluginScheme(Context context, Map<String, String> params);
}
