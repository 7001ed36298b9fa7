package com.calletro.plugin_manager.hook;

/**
 * Told by a loading hook that it has finished, so the next one can run.
 */
public interface HookListener {
	/**
	 * Must be called even when the hook fails, or the next hook never runs.
	 */
	public void onHookFinished();
}
