/*
 * Turns the plugin configuration JSON array into Plugin objects. parsePlugins first reads the text
 * as a list of raw JsonElements, then binds each one to the JsonPlugin shape with Gson and
 * converts it with getConvertedPlugin, which maps the type string through parseJsonPluginType. A
 * bad element is logged and skipped, so one broken entry does not drop the others, and a failure
 * to read the array at all yields an empty list; the method never returns null.
 */
package com.calletro.plugin_manager;

import com.calletro.util.APLogger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Parses a json list of plugin entries, each holding a "plugin" object
 * (name, type, identifier, api) and an optional "configuration_json" object.
 */
public class Parser {

    private static final String LOG_TAG = "PluginManagerParser";
    /**
     * Type strings with no constant of their own; the default branch of parseJsonPluginType turns
     * these into REACT_NATIVE instead of rejecting them.
     */
    private static final List<String> sReactPluginTypes = Arrays.asList(
            "nav_item",
            "cell_builder");

    /**
     * Type strings as they appear in the JSON; several differ from the Plugin.Type names they map
     * to, for example menu becomes ROOT_ACTIVITY_MANAGER and push_provider becomes PUSH.
     */
    private interface JsonPluginTypes {
        String PLAYER_TYPE = "player";
        String MENU_TYPE = "menu";
        String NAV_BAR = "nav_bar";
        String ANALYTICS = "analytics";
        String NAVIGATION = "navigation";
        String PUSH = "push_provider";
        String BROADCASTER_SELECTOR = "broadcaster_selector";
        String GENERAL = "general";
        String LOGIN = "login";
        String AUTH = "auth_provider";
        String ADVERTISEMENT = "advertisement";
        String ARTICLE = "article";
        String UI_COMPONENT = "ui_component";
        String AUDIO = "audio";
        String PHOTO_GALLERY = "photo_gallery";
        String DATA_SOURCE_PROVIDER = "data_source_provider";
        String ERROR_MONITORING = "error_monitoring";
        String CELL_STYLE_FAMILY = "cell_style_family";
    }

    /**
     * Field names mirror the JSON keys so Gson binds them directly; any field absent from the JSON
     * stays null or false.
     */
    private static class JsonPlugin {
        public JsonInnerPlugin plugin;
        public Map<String, JsonElement> configuration_json;
        public List<String> ui_frameworks;

        public static class JsonInnerPlugin {
            public String name;
            public String type;
            public String identifier;
            @SerializedName("screen")
            public boolean screen;

            @SerializedName("react_native")
            public boolean isRNPlugin;

            /**
             * Declared as Object because the key may hold a plain string or an object; Gson turns
             * an object here into a LinkedTreeMap.
             */
            @SerializedName("react_bundle_url")
            public Object reactBundleUrl;

            public JsonApi api;

            public static class JsonApi {
                public String class_name;
                public String require_startup_execution;

                @SerializedName("react_packages")
                public String[] reactPackages;
            }
        }
    }

    public List<Plugin> parsePlugins(String json) {
        List<Plugin> plugins = new ArrayList<>();

        try {
            Gson gson = new Gson();
            // Empty input makes Gson return null, so the loop below throws and the outer catch
            // returns the empty list.
            List<JsonElement> jsonElements = gson.fromJson(
                    json,
                    new TypeToken<ArrayList<JsonElement>>() {
                    }.getType());

            for (JsonElement element : jsonElements) {
                JsonPlugin p;
                String pluginName;
                try {
                    p = gson.fromJson(element, JsonPlugin.class);
                    // Reading the name here makes an element without a plugin object, or a JSON
                    // null element, fail inside this catch, where the raw element is logged.
                    pluginName = p.plugin.name;
                }
                catch (Exception e) {
                    APLogger.error(LOG_TAG, "Failed to deserialize plugin from json. " + element, e);
                    continue;
                }

                try {
                    // Conversion errors, such as an absent api object or an unknown type, skip
                    // only this plugin and name it in the log.
                    plugins.add(getConvertedPlugin(p));
                }
                catch (Exception e) {
                    APLogger.error(LOG_TAG, "Error parsing plugin '" + pluginName + "' from plugin json :" + e.getMessage() + ", will continue to next element", e);
                }
            }

        }
        catch (Exception e) {
            APLogger.error(LOG_TAG, "Error parsing plugins list json, abort with empty list");
            return plugins;
        }

        return plugins;
    }

    /**
     * Requires plugin.api and plugin.type: an absent api, or a null type reaching the string
     * switch, throws NullPointerException, which the caller logs before skipping the entry.
     */
    private Plugin getConvertedPlugin(final JsonPlugin p) throws Exception {
        Plugin plugin = new Plugin();
        plugin.className = p.plugin.api.class_name;
        plugin.isRequireStartupExecution = p.plugin.api.require_startup_execution;
        plugin.type = parseJsonPluginType(p.plugin.type);

        // A ui_component entry without class_name falls back to the React Native adapter class;
        // other types keep a null className, for which Plugin.createNewInstance returns null.
        if (plugin.className == null && plugin.type == Plugin.Type.UI_COMPONENT) {
            plugin.className = "com.calletro.reactnative.plugins.APReactNativeAdapter";
        }

        plugin.identifier = p.plugin.identifier;
        // Without configuration_json the Plugin keeps its own empty maps.
        if (p.configuration_json != null) {
            plugin.setConfiguration(p.configuration_json);
        }

        plugin.name = p.plugin.name;
        plugin.isRNPlugin = p.plugin.isRNPlugin;
        plugin.screen = p.plugin.screen;

        // A string is used as is; an object such as {"android": "a.bundle", "ios": "i.bundle"}
        // yields a.bundle; any other value, such as a number, leaves the url null. A non-string
        // android entry throws ClassCastException and drops the plugin.
        if (p.plugin.reactBundleUrl != null) {
            if (p.plugin.reactBundleUrl instanceof String) {
                plugin.reactBundleUrl = (String) p.plugin.reactBundleUrl;
            }
            else if (p.plugin.reactBundleUrl instanceof LinkedTreeMap) {
                LinkedTreeMap reactBundleMap = (LinkedTreeMap) p.plugin.reactBundleUrl;
                plugin.reactBundleUrl = (String) reactBundleMap.get("android");
            }
        }

        // reactPackages is never left null, so callers can iterate it without a check.
        String[] reactPackagesArray = p.plugin.api.reactPackages;
        if (reactPackagesArray != null)
            plugin.reactPackages = Arrays.asList(reactPackagesArray);
        else
            plugin.reactPackages = new ArrayList<>();

        return plugin;
    }

    /**
     * Switching on a String compares with equals, so matching is case-sensitive: "player" gives
     * PLAYER while "Player" throws. Unknown values such as "video" throw unless listed in
     * sReactPluginTypes, as "cell_builder" is.
     */
    private Plugin.Type parseJsonPluginType(String value) throws Exception {
        Plugin.Type result;
        switch (value) {
            case JsonPluginTypes.PLAYER_TYPE:
                result = Plugin.Type.PLAYER;
                break;
            case JsonPluginTypes.MENU_TYPE:
                result = Plugin.Type.ROOT_ACTIVITY_MANAGER;
                break;
            case JsonPluginTypes.NAV_BAR:
                result = Plugin.Type.NAV_BAR;
                break;
            case JsonPluginTypes.ANALYTICS:
                result = Plugin.Type.ANALYTICS;
                break;
            case JsonPluginTypes.NAVIGATION:
                result = Plugin.Type.NAVIGATION;
                break;
            case JsonPluginTypes.PUSH:
                result = Plugin.Type.PUSH;
                break;
            case JsonPluginTypes.BROADCASTER_SELECTOR:
                result = Plugin.Type.BROADCASTER_SELECTOR;
                break;
            case JsonPluginTypes.GENERAL:
                result = Plugin.Type.GENERAL;
                break;
            case JsonPluginTypes.LOGIN:
                result = Plugin.Type.LOGIN;
                break;
            case JsonPluginTypes.AUTH:
                result = Plugin.Type.AUTH;
                break;
            case JsonPluginTypes.ADVERTISEMENT:
                result = Plugin.Type.ADVERTISEMENT;
                break;
            case JsonPluginTypes.ARTICLE:
                result = Plugin.Type.ARTICLE;
                break;
            case JsonPluginTypes.UI_COMPONENT:
                result = Plugin.Type.UI_COMPONENT;
                break;
            case JsonPluginTypes.AUDIO:
                result = Plugin.Type.AUDIO;
                break;
            case JsonPluginTypes.PHOTO_GALLERY:
                result = Plugin.Type.PHOTO_GALLERY;
                break;
            case JsonPluginTypes.DATA_SOURCE_PROVIDER:
                result = Plugin.Type.DATA_SOURCE_PROVIDER;
                break;
            case JsonPluginTypes.ERROR_MONITORING:
                result = Plugin.Type.ERROR_MONITORING;
                break;
            case JsonPluginTypes.CELL_STYLE_FAMILY:
                result = Plugin.Type.CELL_STYLE_FAMILY;
                break;
            default:
                if (sReactPluginTypes.contains(value)) {
                    result = Plugin.Type.REACT_NATIVE;
                }
                else {
                    throw new Exception("Bad plugin type: " + value);
                }

                break;
        }

        return result;
    }

}
