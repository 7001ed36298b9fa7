/*
 * Runs startup hooks one after another on the UI thread and completes the emitter once the queue
 * is empty. Each hook gets this executor as its listener, and its onHookFinished call starts the
 * next hook, so completion waits on every hook calling back.
 */
package com.calletro.ui.utils

import android.app.Activity
import com.calletro.plugin_manager.hook.ApplicationLoaderHookUpI
import com.calletro.plugin_manager.hook.HookListener
import io.reactivex.CompletableEmitter
import java.util.ArrayDeque
import java.util.Queue

class HookExecutor(private val activity: Activity,
                   hooks: List<ApplicationLoaderHookUpI>,
                   private val onComplete: CompletableEmitter,
                   private val isAppReady: Boolean) : HookListener {

    /**
     * ArrayDeque copies the list, so polling never drains the caller's list.
     */
    private val hooks: Queue<ApplicationLoaderHookUpI> = ArrayDeque(hooks)

    init {
        // Starting from init means an empty list completes the emitter during construction.
        next()
    }

    private fun next() {
        val currentHook = hooks.poll()
        if (currentHook == null) {
            onComplete.onComplete()
        } else if (isAppReady) {
            activity.runOnUiThread { currentHook.executeOnApplicationReady(activity, this) }
        } else {
            activity.runOnUiThread { currentHook.executeOnStartup(activity, this) }
        }
    }

    override fun onHookFinished() {
        next()
    }
}
