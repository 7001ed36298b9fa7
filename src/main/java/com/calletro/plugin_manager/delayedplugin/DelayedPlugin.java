package com.calletro.plugin_manager.delayedplugin;

/**
 * A plugin that can be switched off while it runs (not only at the next start).
 */
public interface DelayedPlugin {
	/** Stops the running plugin; returns whether it was stopped. */
	public boolean disable();
}
