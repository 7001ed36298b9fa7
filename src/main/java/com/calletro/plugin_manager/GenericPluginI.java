package com.calletro.plugin_manager;

/**
 * A plugin that receives its whole plugin model (identifier, type and full configuration).
 */
public interface GenericPluginI {
	/**
	 * Gets the whole model, unlike PluginI, which gets only flat string values.
	 */
	public void setPluginModel(Plugin plugin);
}
