/*
 * Builds a registry of plugin models from a bundled raw JSON resource and lazily creates plugin
 * instances on request. When a remote JSON is stored in AppData, only remote definitions whose
 * identifiers also appear in the bundled list are kept. The kept plugins are grouped by type in
 * pluginsMap, and their configuration entries are copied into SessionStorage. Instances are
 * created on first lookup and cached by identifier in initializedPlugins, which is not cleared
 * when the map is rebuilt. Enable and disable overrides are persisted in LocalStorage and checked
 * before a plugin is instantiated.
 */
package com.calletro.plugin_manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calletro.plugin_manager.delayedplugin.DelayedPlugin;
import com.calletro.plugin_manager.hook.ApplicationLoaderHookUpI;
import com.calletro.session.SessionStorage;
import com.calletro.storage.LocalStorage;
import com.calletro.util.APLogger;
import com.calletro.util.AppContext;
import com.calletro.util.AppData;
import com.calletro.util.CollectionsUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {
    public static final String TAG = PluginManager.class.getSimpleName();
    /**
     * LocalStorage namespace holding per-plugin "true"/"false" overrides written by enablePlugin
     * and disablePluginInternal.
     */
    private static final String PLUGIN_STATUS_NAMESPACE = "plugin_status";

    /**
     * Configuration key whose presence makes a plugin switchable; a value of "0" means disabled
     * unless a stored override says otherwise.
     */
    private static final String PLUGIN_ENABLED_KEY = "enabled";

    public static final String HAS_CHECKBOX = "1";

    public static final String PLUGIN_IDENTIFIER_KEY = "identifier";

    /**
     * AppData property holding the remote JSON; an empty or missing value means only the bundled
     * configuration is used.
     */
    public static final String REMOTE_PLUGIN_CONFIGURATIONS_KEY = "remote_plugin_configurations";

    private static PluginManager instance;

    /**
     * Maps each type to its plugins in parse order; setPlugins clears and refills this same map
     * object rather than replacing it.
     */
    private Map<Plugin.Type, List<Plugin>> pluginsMap;

    /**
     * Cache of created instances keyed by identifier. setPlugins and clearPlugins leave it
     * untouched, so instances outlive a reconfiguration.
     */
    private Map<String, InitiatedPlugin> initializedPlugins = new ConcurrentHashMap<>();

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }

        return instance;
    }

    /**
     * Fields start out null, so this check always passes and construction parses the
     * configurations.
     */
    private PluginManager() {
        if (pluginsMap == null) {
            initPluginsMap();
        }
    }

    /**
     * Entries are copied with the plugin identifier as the third argument, so equal keys from
     * different plugins are stored separately; plugins without configuration are skipped.
     */
    private void addSessionStorageConfiguration(List<Plugin> parsedPlugins) {
        for (Plugin plugin : parsedPlugins) {
            if (plugin.configuration != null) {
                for (String key : plugin.configuration.keySet()) {
                    SessionStorage.INSTANCE.set(key, plugin.configuration.get(key), plugin.identifier);
                }
            }
        }
    }

    /**
     * The final list is written to session storage after filtering, so remote configuration values
     * are the ones stored when a remote JSON is present.
     */
    private void initPluginsMap() {
        List<Plugin> parsedPlugins = parsePlugins(getStaticConfigurationsJson());
        if (isRemoteConfigurationDefined()) {
            parsedPlugins = intersectLists(parsedPlugins, parsePlugins(getRemoteConfigurationsJson()));
        }
        setPlugins(parsedPlugins);
        addSessionStorageConfiguration(parsedPlugins);
    }

    /**
     * The result keeps the remote objects and follows remote order. Example: bundled [a, b, c] and
     * remote [b, d] give [b] with b's remote definition; d is dropped because it is not bundled.
     */
    private List<Plugin> intersectLists(List<Plugin> parsedPlugins, List<Plugin> remotePlugins) {
        List<Plugin> intersectedList = new ArrayList<>();

        Set<String> parsedPluginIdentifiers = new HashSet<>();
        for (Plugin plugin : parsedPlugins) {
            parsedPluginIdentifiers.add(plugin.identifier);
        }

        for (Plugin remotePlugin : remotePlugins) {
            if (parsedPluginIdentifiers.contains(remotePlugin.identifier)) {
                intersectedList.add(remotePlugin);
            }
        }

        return intersectedList;
    }


    /**
     * Returns the live internal map, so callers see later rebuilds and clears.
     */
    public Map<Plugin.Type, List<Plugin>> getPluginsMap() {
        return pluginsMap;
    }

    private List<Plugin> parsePlugins(String json) {
        Parser parser = new Parser();

        return parser.parsePlugins(json);
    }

    /**
     * An empty string counts as undefined here, just like a missing property.
     */
    private boolean isRemoteConfigurationDefined() {
        String remoteConfiguration = AppData.getProperty(REMOTE_PLUGIN_CONFIGURATIONS_KEY, null);
        return StringUtil.isNotEmpty(remoteConfiguration);
    }

    private String getRemoteConfigurationsJson() {
        return AppData.getProperty(REMOTE_PLUGIN_CONFIGURATIONS_KEY, null);
    }

    private String getStaticConfigurationsJson() {
        Context context = AppContext.get();
        // The resource is resolved by name at runtime, so the raw file must be named
        // plugin_configurations.
        int rawResource = OSUtil.getResourceIdentifier("plugin_configurations", "raw");
        return OSUtil.readRawTextFile(context, rawResource);
    }

    /**
     * When the avoid flag is false, the JSON is persisted before the rebuild, so later
     * constructions also apply it. When the flag is set, nothing is stored or rebuilt.
     */
    public void setRemotePluginConfiguration(String jsonStrConfiguration) {

        if (!AppData.getBooleanProperty("avoidRemotePluginConfigurationsFetching")) {
            AppData.setProperty(REMOTE_PLUGIN_CONFIGURATIONS_KEY, jsonStrConfiguration);
            initPluginsMap();
        }
    }

    /**
     * Initializes plugins and fills them into maps.
     */
    public void setPlugins(List<Plugin> plugins) {

        // Clearing instead of replacing keeps references from getPluginsMap pointing at current
        // content.
        if (pluginsMap == null) {
            pluginsMap = new HashMap<>(Plugin.Type.values().length);
        } else {
            pluginsMap.clear();
        }

        // Order inside each type list follows the input order, which decides the winner in
        // getInitiatedPlugin(Type).
        for (Plugin item : plugins) {

            List<Plugin> pluginsList = pluginsMap.get(item.type);
            if (pluginsList == null) {
                pluginsList = new ArrayList<>();
                pluginsMap.put(item.type, pluginsList);
            }

            pluginsList.add(item);
        }
    }

    /**
     * Clears plugins.
     */
    public void clearPlugins() {
        // Only the models are removed. Cached instances stay and are still returned by identifier
        // through initiatePlugin.
        pluginsMap.clear();
    }

    /**
     * Find plugin by ID and type.
     *
     * @param type     type of plugin
     * @param pluginId ID of the needed plugin
     * @return found plugin or null
     */
    public Plugin getPlugin(Plugin.Type type, String pluginId) {

        List<Plugin> pluginsList = pluginsMap.get(type);

        if (pluginsList != null) {
            for (Plugin plugin : pluginsList) {
                // The match ignores case, unlike getInitiatedPlugin(String), which uses exact
                // equals.
                if (plugin.identifier.equalsIgnoreCase(pluginId)) {
                    return plugin;
                }
            }
        }

        return null;
    }

    /**
     * Try to find plugin by ID in all plugins types.
     *
     * @param pluginId ID of the needed plugin
     * @return found plugin or null
     */
    public Plugin getPlugin(String pluginId) {

        // HashMap key order is unspecified, so if one identifier exists under two types, either
        // may be returned.
        for (Plugin.Type type : pluginsMap.keySet()) {
            Plugin plugin = getPlugin(type, pluginId);
            if (plugin != null) {
                return plugin;
            }
        }

        return null;
    }

    /**
     * Find all plugin instances of provided type.
     *
     * @param type type of plugin
     * @return list of found plugin instances
     */
    public List<InitiatedPlugin> getInitiatedPlugins(Plugin.Type type) {

        // Each plugin is instantiated or taken from cache. Disabled plugins and failed creations
        // are left out, and an absent type yields an empty list.
        List<Plugin> pluginsList = pluginsMap.get(type);

        List<InitiatedPlugin> result = new ArrayList<>();

        if (pluginsList != null) {
            for (Plugin plugin : pluginsList) {
                InitiatedPlugin initiatedPlugin = initiatePlugin(plugin);
                if (initiatedPlugin != null)
                    result.add(initiatedPlugin);
            }
        }

        return result;
    }

    /**
     * Find plugin instance of provided type.
     *
     * @return found plugin instance or null
     */
    public InitiatedPlugin getInitiatedPlugin(Plugin.Type type) {
        List<Plugin> pluginsList = pluginsMap.get(type);

        Plugin plugin = null;
        // With several plugins of one type, only the first in list order is used; the others are
        // just reported.
        if (pluginsList != null && pluginsList.size() > 0) {
            if (pluginsList.size() > 1) {
                APLogger.error(TAG,
                                  "More than one plugin of a type '" +
                                          type.toString() + "' is present in request by plugin type! " +
                                          "It can lead to undefined behavior. " +
                                          "Remove one of the plugins or request by plugin id"
                );
            }
            plugin = pluginsList.get(0);
        }

        if (plugin == null) {
            return null;
        }

        return initiatePlugin(plugin);
    }

    /**
     * Try to find initialized plugin in all plugins types by ID.
     *
     * @param pluginId ID of the needed plugin
     * @return found plugin instance or null
     */
    public InitiatedPlugin getInitiatedPlugin(String pluginId) {
        // Every plugin of every type is instantiated as a side effect before matching. pluginId
        // must not be null because equals is called on it.
        List<PluginManager.InitiatedPlugin> allInitiatedPlugins = getAllInitiatedPlugins();

        for (PluginManager.InitiatedPlugin initiatedPlugin : allInitiatedPlugins) {
            if (pluginId.equals(initiatedPlugin.plugin.identifier)) {
                return initiatedPlugin;
            }
        }

        return null;
    }

    /**
     * A null or empty id goes straight to the type lookup, and an id that matches nothing also
     * falls back to the type.
     */
    public InitiatedPlugin getInitiatedPluginByIdOrType(String pluginId, Plugin.Type pluginType) {
        InitiatedPlugin result = null;

        if (StringUtil.isNotEmpty(pluginId)) {
            result = getInitiatedPlugin(pluginId);
        }

        return result == null ? getInitiatedPlugin(pluginType) : result;
    }

    /**
     * Find all plugin instances of all plugins types.
     *
     * @return list of found plugins instances
     */
    public List<InitiatedPlugin> getAllInitiatedPlugins() {
        List<InitiatedPlugin> result = new ArrayList<>();

        // Order across types follows HashMap iteration and is not stable.
        for (Map.Entry<Plugin.Type, List<Plugin>> entry : pluginsMap.entrySet()) {
            List<Plugin> pluginsList = entry.getValue();
            if (pluginsList != null) {
                for (Plugin plugin : pluginsList) {
                    InitiatedPlugin initiatedPlugin = initiatePlugin(plugin);
                    if (initiatedPlugin != null)
                        result.add(initiatedPlugin);
                }
            }
        }

        return result;
    }

    /**
     * Create new instance of plugin provided.
     *
     * @param plugin Plugin model.
     * @return Initialized plugin instance or null.
     */
    private InitiatedPlugin initiatePlugin(Plugin plugin) {
        // A cached instance is returned without rechecking the disabled state. Only
        // disablePluginInternal removes entries, and only for DelayedPlugin instances.
        InitiatedPlugin result = initializedPlugins.get(plugin.identifier);
        if (result != null) {
            return result;
        }

        if(isPluginDisabled(plugin)) {
            APLogger.debug(TAG, "Plugin '" + plugin.identifier + "' is disabled, skipping instantiation");
            return null;
        }

        // A failed creation is not cached, so the next lookup tries again.
        Object object = plugin.createNewInstance();
        if (object == null)
            return null;

        result = new InitiatedPlugin();
        result.instance = object;
        result.plugin = plugin;
        result.configuration = plugin.configuration; // for backward compatibility: though the field is deprecated
                                                     // it should be set in case if plugin uses it
        if (result.instance instanceof GenericPluginI) {
            ((GenericPluginI) result.instance).setPluginModel(plugin);
        }

        // Keyed by identifier, so a later rebuild that keeps the identifier reuses this instance
        // with its old model.
        initializedPlugins.put(plugin.identifier, result);
        return result;
    }

    /**
     * Instantiates all plugins. Only those whose isRequireStartupExecution parses as "true"
     * (ignoring case) are hooked. A cast failure or other error in one plugin is logged and does
     * not stop the rest.
     */
    public List<ApplicationLoaderHookUpI> getHookPluginList() {
        List<ApplicationLoaderHookUpI> list = new ArrayList<>();
        try {
            List<InitiatedPlugin> plugins = PluginManager.getInstance().getAllInitiatedPlugins();
            for (InitiatedPlugin plugin : plugins) {
                try {
                    if (Boolean.parseBoolean(plugin.plugin.isRequireStartupExecution)) {
                        ApplicationLoaderHookUpI hook = plugin.getInstance();
                        hook.setPluginConfigurationParams(plugin.configuration);
                        list.add(hook);
                    }
                } catch (Exception ex) {
                    APLogger.error(TAG, "failed to load Hook Plugin", ex);
                }
            }
        } catch (Exception e) {
            APLogger.error(TAG, "loading all initiated plugins failure", e);
        }

        return list;
    }

    public List<Plugin> getDataSourceProviders() {
        // Returns null rather than an empty list when no plugin of this type is configured.
        return pluginsMap.get(Plugin.Type.DATA_SOURCE_PROVIDER);
    }

    /**
     * A non-empty id takes precedence over the type; with neither supplied the call returns false.
     */
    public boolean handlePluginScheme(Context origin, Plugin.Type type, String pluginId, Map<String, String> params) {

        if (StringUtil.isNotEmpty(pluginId)) {
            return handlePluginScheme(origin, pluginId, params);
        } else if (type != null) {
            return handlePluginScheme(origin, type, params);
        } else {
            Log.d(TAG, "plugin initialization failed");
            return false;
        }
    }

    private boolean handlePluginScheme(Context context, String pluginId, Map<String, String> params) {
        PluginManager.InitiatedPlugin plugin = PluginManager.getInstance().getInitiatedPlugin(pluginId);
        return plugin != null && handlePluginScheme(context, plugin, params);
    }

    /**
     * Every plugin of the type is invoked, but only the last one's result is returned. Example:
     * results true then false give false.
     */
    private boolean handlePluginScheme(Context context, Plugin.Type type, Map<String, String> params) {
        List<PluginManager.InitiatedPlugin> plugins =
                PluginManager.getInstance().getInitiatedPlugins(type);

        boolean isHandle = false;

        for (PluginManager.InitiatedPlugin plugin : CollectionsUtil.getIterationSafeList(plugins)) {
            isHandle = handlePluginScheme(context, plugin, params);
        }

        return isHandle;
    }

    /**
     * The cached instance may carry a model from before the last rebuild, so the current model is
     * looked up and pushed in. Only PluginSchemeI instances can return true, and any exception
     * yields false.
     */
    private boolean handlePluginScheme(
            Context context,
            PluginManager.InitiatedPlugin plugin,
            Map<String, String> params) {
        try {
            Plugin current = getPlugin(plugin.plugin.type, plugin.plugin.identifier);
            if (current != null) {
                plugin.plugin = current;
                plugin.configuration = current.configuration;
            }
            if (plugin.instance instanceof GenericPluginI) {
                ((GenericPluginI) plugin.instance).setPluginModel(plugin.plugin);
            } else if (plugin.instance instanceof PluginI) {
                ((PluginI) plugin.instance).setPluginConfigurationParams(plugin.configuration);
            }

            if (plugin.instance instanceof PluginSchemeI) {
                return ((PluginSchemeI) plugin.instance).handlePluginScheme(context, params);
            }
        } catch (Exception e) {
            Log.e(TAG, "plugin launch failed", e);
        }

        return false;
    }

    /**
     *  Marks the plugin as disabled - changes storable state and removes instatiated instance
     *
     * @param id - plugin identifier
     * @return - true if plugin is disabled, false otherwise
     */
    public boolean disablePlugin(String id) {
        // The lookup ignores case and searches all types.
        Plugin plugin  = getPlugin(id);

        if(plugin == null) {
            APLogger.warn(TAG, "Explicit disable requested for the plugin " + id +
                    " that does not exist");
            return false;
        }

        return disablePluginInternal(plugin);
    }

    /**
     * The "false" override is stored before the instance checks, so even a false return leaves the
     * plugin disabled for future instantiation. True comes only from disable() on a cached
     * DelayedPlugin, which is first removed from the cache.
     */
    private boolean disablePluginInternal(Plugin plugin) {
        if(!isDisableSupported(plugin)) {
            APLogger.warn(TAG, "Explicit disable requested for the plugin " + plugin.identifier +
                    " that does not declare this option in the manifest");
            return false;
        }
        else {
            LocalStorage.INSTANCE.set(plugin.identifier, "false", PLUGIN_STATUS_NAMESPACE);
        }

        InitiatedPlugin initiatedPlugin = initializedPlugins.get(plugin.identifier);

        if (initiatedPlugin == null) {
            APLogger.info(TAG, "Explicit disable requested for plugin " + plugin.identifier +
                    " that is not instantiated");
            // we do not need to do nothing in this case.
            // the instance will not be created next time plugin is used
            return false;
        }
        else if(!(initiatedPlugin.instance instanceof DelayedPlugin)) {
            APLogger.warn(TAG, "Explicit disable requested for plugin " + plugin.identifier +
                    " that does not implement DelayedPlugin interface and will be disabled at next start");
            return false;
        }

        initializedPlugins.remove(plugin.identifier);
        APLogger.info(TAG, "Instantiated plugin " + plugin.identifier + " was disabled");
        return ((DelayedPlugin) initiatedPlugin.instance).disable();
    }

    /**
     * Marks all plugins of specified type as disabled - changes storable state for them and
     * removes their instatiated instances
     *
     * @param type - type of the plugin
     * @return - true if there are plugins of this type, false otherwise
     */
    public boolean disableAllPlugins(Plugin.Type type) {
        // Returns true whenever the type has plugins, whatever each individual disable returned.
        List<Plugin> plugins = pluginsMap.get(type);
        if((plugins == null) || plugins.isEmpty()) {
            return false;
        }
        for(Plugin plugin: plugins) {
            disablePluginInternal(plugin);
        }
        return true;
    }

    /**
     * Enable previously disables plugin, so it can be used again and instantiated
     *
     * @param identifier - plugin identifier
     * @return - true if enabled or already enabled, false otherwise
     */
    public boolean enablePlugin(String identifier) {
        // A cached instance counts as enabled, and the storage override is left as it is.
        InitiatedPlugin initiatedPlugin = initializedPlugins.get(identifier);

        if(initiatedPlugin != null) {
            APLogger.info(TAG, "Plugin " + identifier + " was already enabled");
            return true;
        }

        Plugin plugin  = getPlugin(identifier);

        if(plugin == null) {
            APLogger.error(TAG, "Explicit enable requested for the plugin " + identifier +
                    " that does not exist");
            return false;
        }
        else if(!isDisableSupported(plugin)) {
            APLogger.warn(TAG, "Explicit enable requested for the plugin " + identifier +
                    " that does not declare this option in the manifest");
            return false;
        }
        else {
            // The stored "true" overrides a default of "0" in isPluginDisabled, so the next
            // initiatePlugin call creates the instance.
            LocalStorage.INSTANCE.set(identifier, "true", PLUGIN_STATUS_NAMESPACE);
        }

        initiatedPlugin = initiatePlugin(plugin);
        APLogger.info(TAG, "Plugin " + identifier + " was enabled");
        // Still false when the stored state was updated but createNewInstance returned null.
        return (initiatedPlugin == null) ? false : true;
    }

    private boolean isDisableSupported(Plugin plugin) {
        // Any value under the key qualifies, including values other than "0".
        return (plugin.configuration != null) && plugin.configuration.containsKey(PLUGIN_ENABLED_KEY);
    }

    /**
     * Enables all plugins of given type that were disabled
     * @param type - type of the plugin
     * @return - true if all plugins were enabled, false otherwise
     */
    public boolean enableAllPlugins(Plugin.Type type) {
        List<Plugin> plugins = pluginsMap.get(type);
        if((plugins == null) || plugins.isEmpty()) {
            return false;
        }
        // Keeps enabling the remaining plugins after a failure; true only if each one succeeds.
        boolean enabled = true;
        for(Plugin plugin: plugins) {
            if (!enablePlugin(plugin.identifier)) {
                enabled = false;
            }
        }
        return enabled;
    }

    /**
     * Decision order: no configuration or no enabled key means enabled; a stored "false" or "true"
     * wins next; an unrecognized stored value means enabled; otherwise the default decides.
     * Example: default "0" with stored "true" gives enabled, and default "1" with nothing stored
     * also gives enabled.
     */
    private boolean isPluginDisabled(Plugin plugin) {
        if(plugin.configuration == null) {
            return false;
        }

        String defaultValue = plugin.configuration.get(PLUGIN_ENABLED_KEY);
        if(defaultValue == null) {
            return false;
        }
        String storedValue = LocalStorage.INSTANCE.get(plugin.identifier, PLUGIN_STATUS_NAMESPACE);

        if(!TextUtils.isEmpty(storedValue)) {
            if("false".equalsIgnoreCase(storedValue)) {
                return true;
            }
            else if("true".equalsIgnoreCase(storedValue)) {
                return false;
            }
            else {
                APLogger.error(TAG, "Invalid plugin state value found in local storage: " +
                        storedValue + ". Must be either 'true' or 'false'");
                return false;
            }
        }

        return "0".equals(defaultValue);
    }

    /**
     * Pairs a created instance with its model. handlePluginScheme replaces plugin and
     * configuration with the current model on each call.
     */
    public static class InitiatedPlugin {
        public Object instance;
        public Plugin plugin;

        @Deprecated
        public Map<String, String> configuration;

        /**
         * Unchecked cast: a wrong T only fails with ClassCastException where the caller uses the
         * result as T.
         */
        public <T> T getInstance() {
            return (T) instance;
        }
    }

    public interface DefaultsBuilder {
        Plugin getDefaultPlugin(Plugin.Type type);
    }
}
