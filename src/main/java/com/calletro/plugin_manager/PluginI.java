package com.calletro.plugin_manager;

import java.util.Map;

/**
 * A plugin that receives its configuration (the flat string values of its plugin entry).
 */
public interface PluginI {
	/**
	 * Values arrive as text; StringMapper turns them into numbers or booleans.
	 */
	public void setPluginConfigurationParams(Map<String, String> params);
}
