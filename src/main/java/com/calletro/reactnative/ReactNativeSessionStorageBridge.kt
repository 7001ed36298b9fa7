/*
 * Lets JavaScript use session-scoped values through the module SessionStorage, with the same
 * namespace handling as the LocalStorage bridge. It adds getAllItems to return a whole namespace
 * at once.
 */
package com.calletro.reactnative

import com.calletro.session.SessionStorage
import com.calletro.util.StringUtil
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class ReactNativeSessionStorageBridge(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName(): String {
        return "SessionStorage"
    }

    @ReactMethod
    fun getItem(key: String, namespace: String?, result: Promise) {
        if (StringUtil.isEmpty(namespace)) result.resolve(SessionStorage[key]) else result.resolve(SessionStorage[key, namespace!!])
    }

    @ReactMethod
    fun getAllItems(namespace: String?, result: Promise) {
        // Unlike getItem, the namespace goes to getAll without the emptiness check, so
        // SessionStorage handles a null or empty value itself.
        result.resolve(SessionStorage.getAll(namespace))
    }

    @ReactMethod
    fun setItem(key: String, value: String, namespace: String?) {
        // setItem takes no promise, so a write never reports completion back to JavaScript.
        if (StringUtil.isEmpty(namespace)) SessionStorage[key] = value else SessionStorage.set(key, value, namespace!!)
    }
}
