package com.calletro.plugin_manager.hook;

import android.app.Activity;

import com.calletro.plugin_manager.PluginI;

/**
 * A plugin that runs a step while the application loads: at start-up and once the application
 * data is ready. Each step must call the listener's onHookFinished when it is done.
 */
public interface ApplicationLoaderHookUpI extends PluginI {
	/**
	 * Every path, failure included, must end with onHookFinished.
	 */
	public void executeOnStartup(Activity activity, HookListener listener);

	public void executeOnApplicationReady(Activity activity, HookListener listener);
}
