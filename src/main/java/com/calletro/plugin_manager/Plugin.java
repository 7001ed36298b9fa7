/*
 * Holds one plugin entry: its descriptive fields, its configuration both as raw JSON values and as
 * a flattened string map, and the class name from which createNewInstance builds the plugin object
 * by reflection. The nested Type enum lists the plugin kinds and looks them up case-insensitively
 * by their string values.
 */
package com.calletro.plugin_manager;

import android.text.TextUtils;

import com.calletro.util.APLogger;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Model class for an APPlugin. The Plugin can be an
 * <li>Analytics</li>
 * <li>Data source</li>
 * <li>etc...</li>
 */
public class Plugin {

    private final String TAG = Plugin.class.getSimpleName();

    /**
     * A string-only view of the configuration, rebuilt by setConfiguration from its primitive
     * values.
     */
    @Deprecated //Deprecated.Use new_configuration instead
    public Map<String, String> configuration = new HashMap<>();

    public String className;
    public String identifier;
    public Type type;
    public String name;
    public String isRequireStartupExecution;
    public boolean isRNPlugin;
    public boolean screen;

    /**
     * Url that will point to the RN bundle.
     */
    public String reactBundleUrl;

    /**
     * The names of the RN Packages.
     */
    public List<String> reactPackages;

    private Map<String, JsonElement> new_configuration = new HashMap<>();

    public Map<String, JsonElement> getConfiguration() {
        return new_configuration;
    }

    /**
     * Package-private, so only code in this package sets it. Example: {"key": "abc", "n": 3,
     * "obj": {}} keeps all three in the JSON map but only key=abc and n=3 in configuration;
     * clearing first drops keys left from an earlier call.
     */
    void setConfiguration(Map<String, JsonElement> new_configuration) {
        this.new_configuration = new_configuration;
        configuration.clear();
        for (Map.Entry<String, JsonElement> entry : this.new_configuration.entrySet()) {
            if (entry.getValue() != null && entry.getValue().isJsonPrimitive())
                configuration.put(entry.getKey(), entry.getValue().getAsString());
        }
    }

    /**
     * Returns null when className is null, when it is empty for a CELL_STYLE_FAMILY plugin, or
     * when loading the class or calling its no-argument constructor fails, which is logged.
     */
    public Object createNewInstance() {
        Object pluginInstance = null;

        if (className == null) {
            return pluginInstance;
        }

        if (TextUtils.isEmpty(className) && Type.CELL_STYLE_FAMILY == type) {
            return pluginInstance;
        }
        try {
            pluginInstance = Class.forName(className).newInstance();
        }
        catch (Exception e) {
            APLogger.error(TAG, "Failed to create a new plugin instance  of type " + type + ", name: " + name + ", id: " + identifier + ", class name: " + className, e);
        }
        return pluginInstance;
    }

    public static enum Type {
        UNDEFINED("UNDEFINED"),
        ERROR_MONITORING("error_monitoring"),
        ROOT_ACTIVITY_MANAGER("ROOT_ACTIVITY_MANAGER"),
        NAV_BAR("nav_bar"),
        PLAYER("PLAYER"),
        ANALYTICS("ANALYTICS"),
        NAVIGATION("NAVIGATION"),
        PUSH("PUSH"),
        BROADCASTER_SELECTOR("BROADCASTER_SELECTOR"),
        LOGIN("LOGIN"),
        GENERAL("GENERAL"),
        UI_COMPONENT("UI_COMPONENT"),
        AUTH("AUTH_PROVIDER"),
        ADVERTISEMENT("ADVERTISEMENT"),
        DATA_SOURCE_PROVIDER("DATA_SOURCE_PROVIDER"),
        ARTICLE("ARTICLE"),
        AUDIO("AUDIO"),
        PHOTO_GALLERY("PHOTO_GALLERY"),
        CELL_STYLE_FAMILY("CELL_STYLE_FAMILY"),
        REACT_NATIVE("REACT_NATIVE");

        /**
         * Keyed by upper-cased value, so fromStr("auth_provider") gives AUTH; an unknown string
         * such as "push_provider" gives null, and a null string throws NullPointerException.
         */
        private static Map<String, Type> map = new HashMap<>();

        static {
            Type[] typesArr = Type.values();
            for (Type t : typesArr) {
                map.put(t.value.toUpperCase(Locale.ENGLISH), t);
            }
        }

        private String value;

        Type(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        public static Type fromStr(String str) {
            return map.get(str.toUpperCase(Locale.ENGLISH));
        }
    }
}
