/*
 * Logs the failure message of an app-presented report at debug level.
 */
package com.calletro.audience

import android.util.Log
import rx.functions.Action1

internal object ReportErrorHandler : Action1<Throwable> {
    override fun call(t: Throwable?) {
        Log.d("AudienceHelper", "Could Not Report App Presented Event: ${t?.message}")
    }
}
