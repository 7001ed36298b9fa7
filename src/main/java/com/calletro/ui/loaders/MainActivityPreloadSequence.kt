/*
 * Builds the main screen's startup sequence as six steps registered on a PreloadStateManager that
 * runs on the given scheduler, the main thread by default. Steps named after a step's Completable
 * are passed to addStep with it; VIDEO_INTRO and STARTUP_HOOK get none.
 */
package com.calletro.ui.loaders

import com.calletro.ui.activities.MainActivity
import com.calletro.ui.loaders.PreloadStateManager.PreloadStep.*
import com.calletro.zapp.quickbrick.loader.DataLoader
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

object MainActivityPreloadSequence {

    @JvmStatic
    fun configure(activity: MainActivity,
                  scheduler: Scheduler = AndroidSchedulers.mainThread()): PreloadStateManager {
        // Every activity call and DataLoader.initialize run here, in this order, while configure
        // builds the arguments.
        return PreloadStateManager(scheduler).apply {
            addStep(VIDEO_INTRO, activity.playVideoIntroIfPresent())
            addStep(STARTUP_HOOK, activity.executeHooks(false) )
            addStep(LOAD_DATA,
                    DataLoader.initialize(activity.applicationContext), STARTUP_HOOK)
            addStep(APPLICATION_READY_HOOK, activity.executeHooks(true), LOAD_DATA)
            addStep(UI_READY, activity.initializeUILayer(), APPLICATION_READY_HOOK)
            addStep(RUNNING, activity.showUI(), VIDEO_INTRO, UI_READY)
        }
    }
}
