package com.calletro.storage

import android.content.Context
import android.content.SharedPreferences
import com.calletro.util.AppContext

/**
 * Key/value store kept on the device across launches (SharedPreferences), one store per
 * namespace; keys without a namespace go to the default store. Values are text; a missing key
 * reads as null.
 */
object LocalStorage {

    const val DEFAULT_NAMESPACE = "default"
    /**
     * Each namespace is its own preferences file, e.g. "default" is stored in
     * calletro_local_storage_default.
     */
    private const val PREFERENCES_PREFIX = "calletro_local_storage_"

    private fun preferences(namespace: String): SharedPreferences =
            AppContext.get().getSharedPreferences(PREFERENCES_PREFIX + namespace, Context.MODE_PRIVATE)

    operator fun get(key: String): String? = get(key, DEFAULT_NAMESPACE)

    operator fun get(key: String, namespace: String): String? = preferences(namespace).getString(key, null)

    operator fun set(key: String, value: String) = set(key, value, DEFAULT_NAMESPACE)

    fun set(key: String, value: String, namespace: String) {
        // apply writes to disk in the background; reads in this process see the value at once.
        preferences(namespace).edit().putString(key, value).apply()
    }
}
