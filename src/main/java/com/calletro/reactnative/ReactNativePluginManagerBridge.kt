/*
 * Lets JavaScript enable or disable plugins through the PluginManager singleton, either one plugin
 * by id or all plugins of a type. Each method turns the manager's boolean result into the promise:
 * true resolves with true, and false rejects with a per-method error code and a message naming the
 * id or type.
 */
package com.calletro.reactnative

import com.calletro.plugin_manager.Plugin
import com.calletro.plugin_manager.PluginManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class ReactNativePluginManagerBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "PluginsManagerBridge"
    }

    @ReactMethod
    fun disablePlugin(pluginId: String, promise: Promise) {
        if (PluginManager.getInstance().disablePlugin(pluginId)) {
            promise.resolve(true)
        } else {
            // The cast to Throwable? selects the reject overload that takes a code, a message and
            // a throwable, here passed as null.
            promise.reject("disable_plugin", "Failed to disable plugin with id: $pluginId", null as Throwable?)
        }
    }

    @ReactMethod
    fun disableAllPlugins(type: String, promise: Promise) {
        // Plugin.Type.fromStr maps the raw string from JavaScript before it reaches the manager;
        // the rejection message repeats the original string, not the mapped type.
        val pluginType = Plugin.Type.fromStr(type)
        if (PluginManager
                        .getInstance()
                        .disableAllPlugins(pluginType)) {
            promise.resolve(true)
        } else {
            promise.reject("disable_all_plugins", "Failed to disable all plugins with type: $type", null as Throwable?)
        }
    }

    @ReactMethod
    fun enablePlugin(pluginId: String, promise: Promise) {
        if (PluginManager
                        .getInstance()
                        .enablePlugin(pluginId)) {
            promise.resolve(true)
        } else {
            promise.reject("enable_plugins", "Failed to enable plugin with id: $pluginId", null as Throwable?)
        }
    }

    @ReactMethod
    fun enableAllPlugins(type: String, promise: Promise) {
        val pluginType = Plugin.Type.fromStr(type)
        if (PluginManager
                        .getInstance()
                        .enableAllPlugins(pluginType)) {
            promise.resolve(true)
        } else {
            promise.reject("enable_all_plugins", "Failed to enable all plugins with type: $type", null as Throwable?)
        }
    }
}
