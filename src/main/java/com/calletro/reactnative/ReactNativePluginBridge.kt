/*
 * Gives JavaScript read access to one plugin's configuration. The plugin is looked up by id in the
 * PluginManager singleton, and each configuration entry is copied into a React map. Each string
 * value first passes through StringMapper to get a typed value.
 */
package com.calletro.reactnative

import com.calletro.plugin_manager.PluginManager
import com.calletro.reactnative.utils.DataUtils
import com.calletro.reactnative.utils.StringMapper
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeMap

class ReactNativePluginBridge(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName(): String {
        return "ZappPlugin"
    }

    /**
     * Resolves the plugin configuration as a map (used by RN)
     */
    @ReactMethod
    fun getConfiguration(pluginID: String, resultPromise: Promise) {
        // An unknown id and a plugin with no configuration both give null here, so both end in the
        // same rejection.
        val plugin = PluginManager.getInstance().getInitiatedPlugin(pluginID)?.plugin
        val configuration = plugin?.configuration
        if (configuration.isNullOrEmpty()) {
            resultPromise.reject(ERROR_CODE, ERROR_MESSAGE)
        } else {
            // Inside apply, this is the WritableNativeMap that pushToReactMap writes each key
            // into.
            val map = WritableNativeMap().apply {
                configuration.entries.forEach { configurationMap ->
                    DataUtils.pushToReactMap(this, configurationMap.key,
                            StringMapper.getRealTypeFromString(configurationMap.value))
                }
            }
            resultPromise.resolve(map)
        }
    }

    companion object {
        const val TAG = "ReactNativePluginBridge"
        const val ERROR_MESSAGE = "Plugin doesn't exist or configuration is empty"
        const val ERROR_CODE = "404"
    }
}
