/*
 * Logs at debug level that the app-presented report succeeded, ignoring the response.
 */
package com.calletro.audience

import android.util.Log
import rx.functions.Action1

internal object ReportSuccessHandler: Action1<String> {
    override fun call(t: String?) {
        Log.d("AudienceHelper", "Reported App Presented Event")
    }
}
