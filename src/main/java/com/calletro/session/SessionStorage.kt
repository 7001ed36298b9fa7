package com.calletro.session

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Key/value store that lives as long as the application process (e.g. the plugins'
 * configuration values, stored under each plugin's identifier), one store per namespace; keys
 * without a namespace go to the default store. A missing key reads as null.
 */
object SessionStorage {

    const val DEFAULT_NAMESPACE = "default"

    /**
     * Both levels are concurrent maps, so namespaces and keys can be added from any thread.
     */
    private val stores = ConcurrentHashMap<String, MutableMap<String, String>>()

    private fun store(namespace: String): MutableMap<String, String> =
            stores.getOrPut(namespace) { ConcurrentHashMap() }

    operator fun get(key: String): String? = get(key, DEFAULT_NAMESPACE)

    /**
     * Reading never creates a store; an unknown namespace reads as null.
     */
    operator fun get(key: String, namespace: String): String? = stores[namespace]?.get(key)

    operator fun set(key: String, value: String) = set(key, value, DEFAULT_NAMESPACE)

    fun set(key: String, value: String, namespace: String) {
        store(namespace)[key] = value
    }

    /** All entries of the namespace (the default store when null), as a JSON object text. */
    fun getAll(namespace: String?): String =
            JSONObject(HashMap(stores[namespace ?: DEFAULT_NAMESPACE] ?: emptyMap<String, String>())).toString()
}
