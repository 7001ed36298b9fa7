/*
 * Reports one app-presented analytics event. reportAppPresented builds an RxJava observable that
 * runs on the io scheduler. That observable builds an Event from app and device properties, wraps
 * it in a one-item EventBatch, serializes it to JSON and posts it to EVENT_URL. The response goes
 * to ReportSuccessHandler, and exceptions from serializing or posting go to ReportErrorHandler.
 */
package com.calletro.audience

import android.content.Context
import com.calletro.audience.model.Event
import com.calletro.audience.model.EventBatch
import com.calletro.identityservice.UUIDUtil
import com.calletro.util.AppData
import com.calletro.util.OSUtil
import com.calletro.util.server.ConnectionManager
import com.google.gson.GsonBuilder
import rx.Emitter
import rx.Observable
import rx.schedulers.Schedulers
import java.util.HashMap
import java.util.UUID

class AudienceHelper {

    val APP_PRESENTED = "app_presented"
    val EVENT_URL = "https://track.events.example/events/v1/"


    fun reportAppPresented(context: Context) {

        // Nothing runs until subscribe. subscribeOn moves event creation and the blocking post off
        // the caller's thread, and this call returns at once with no result.
        createAppPresentedObservable(context)
                .subscribeOn(Schedulers.io())
                .subscribe(ReportSuccessHandler, ReportErrorHandler)
    }


    private fun createAppPresentedObservable(context: Context) =

        Observable.create<String>({ emitter ->
            val event = generateAppPresentedEvent(context)

            try {
                val headerParams = HashMap<String, String>().apply {
                    put("Content-Type", "application/json")
                }

                // serializeNulls writes fields whose value is null as explicit JSON nulls instead
                // of dropping them.
                val payload = GsonBuilder()
                        .serializeNulls()
                        .create()
                        .toJson(EventBatch(listOf(event)))

                val response = ConnectionManager.doPost(EVENT_URL, payload, headerParams)

                // Exactly one value is emitted and then completion follows; on failure only
                // onError is called.
                emitter.onNext(response)
                emitter.onCompleted()
            } catch (e: Exception) {
                emitter.onError(e)
            }

        }, Emitter.BackpressureMode.BUFFER)

    /**
     * Each call gets a fresh random UUID and the current epoch milliseconds as a string. Platform
     * is "tv android" on TV devices and "mobile android" otherwise.
     */
    private fun generateAppPresentedEvent(context: Context): Event {
        return Event.Builder()
                .name(APP_PRESENTED)
                .uuid(UUID.randomUUID().toString())
                .timeStamp(System.currentTimeMillis().toString())
                .accountId(AppData.getCrossDomainAccountId())
                .releaseId(AppData.getProperty("zappVersionId"))
                .appFamilyId(AppData.getProperty("appFamilyId"))
                .bundleId(OSUtil.getPackageName())
                .appVersion(OSUtil.getAppVersion(context))
                .sdkVersion(AppData.getProperty("ZappSdkVersion"))
                .platform((if (OSUtil.isTv()) "tv" else "mobile") + " " + "android")
                .brand(OSUtil.getDeviceModel())
                .os("android")
                .osVersion(OSUtil.getAPIVersion().toString())
                .udid(UUIDUtil.getUUID(context))
                .build()
    }
}
