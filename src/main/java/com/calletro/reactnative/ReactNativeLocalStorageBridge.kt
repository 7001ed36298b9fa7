/*
 * Lets JavaScript read and write a key-value store through the React Native module LocalStorage;
 * each method uses the default space or a named namespace, depending on whether the namespace
 * argument is empty.
 */
package com.calletro.reactnative

import com.calletro.storage.LocalStorage
import com.calletro.util.StringUtil
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class ReactNativeLocalStorageBridge(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName(): String {
        return "LocalStorage"
    }

    @ReactMethod
    fun getItem(key: String, namespace: String?, result: Promise) {
        // Whatever the store returns for the key, including null, resolves the promise; the read
        // itself never rejects.
        if (StringUtil.isEmpty(namespace)) result.resolve(LocalStorage.get(key)) else result.resolve(LocalStorage[key, namespace!!])
    }

    @ReactMethod
    fun setItem(key: String, value: String, namespace: String?) {
        if (StringUtil.isEmpty(namespace)) LocalStorage[key] = value else LocalStorage.set(key, value, namespace!!)
    }
}
