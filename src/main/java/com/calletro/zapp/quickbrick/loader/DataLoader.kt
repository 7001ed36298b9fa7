/*
 * Downloads startup data in parallel while the device is online: localization strings, plugin
 * configuration and the list of available localizations from a remote configurations file. Each
 * loader is a cold Completable that starts its work on subscription and writes its result into
 * AppData or PluginManager. initialize wraps the merge so that failures are logged and swallowed,
 * and it persists app data only after all three loaders succeed.
 */
package com.calletro.zapp.quickbrick.loader

import android.content.Context
import android.content.pm.PackageManager
import com.calletro.loader.json.APPluginsLoader
import com.calletro.plugin_manager.PluginManager
import com.calletro.util.APConnectivity
import com.calletro.util.APLogger
import com.calletro.util.AppData
import com.calletro.util.OSUtil
import com.calletro.util.asynctask.AsyncTaskListener
import com.calletro.util.server.ConnectionManager
import com.calletro.zapp.loader.LocalizationLoader
import com.calletro.zapp.model.APAppMetaData
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

object DataLoader {

    private const val TAG = "DataLoader"

    @JvmStatic
    fun initialize(context: Context): Completable {
        // When offline, no loader runs and nothing is persisted; the step finishes at once.
        if (!APConnectivity.isConnected(context)) {
            return Completable.complete()
        }

        val appContext = context.applicationContext
        return Completable.create { b ->

            // Errors are only logged; the returned Completable always completes
            downloadData(appContext)
                    .observeOn(Schedulers.io())
                    .doOnError{ e ->
                        APLogger.error(TAG, "DataLoader initialize error", e)
                        // If any loader still fails after its retries, the merge errors and this
                        // completes the outer Completable without persisting.
                        b.onComplete()
                    }
                    .subscribe({
                        // observeOn(Schedulers.io()) moves this persist onto an IO thread.
                        AppData.persistAppData(appContext)
                        b.onComplete()
                    }, { })
        }
    }

    // Runs all loaders in parallel, each retried up to three times
    private fun downloadData(context: Context): Completable {
        // retry(3) resubscribes a failed loader up to three more times, which makes four attempts
        // before the merge fails.
        return Completable.mergeArray(
                loadLocalization().retry(3),
                loadPlugins(context).retry(3),
                loadRemoteConfiguration().retry(3))
    }

    private fun loadRemoteConfiguration(): Completable {
        // Any exception from the action, such as a missing localizations key, becomes an error and
        // triggers retry.
        return Completable.fromAction(AvailableLocalizationsAction)
    }

    private fun loadLocalization(): Completable {
        return Completable.create(LocalizationsSubscriber)
    }

    private fun loadPlugins(context: Context): Completable {
        return Completable.create {emitter ->
            APPluginsLoader(context, object : AsyncTaskListener<String?> {
                override fun onTaskStart() {
                }

                override fun onTaskComplete(result: String?) {
                    applyRemoteConfiguration(result)
                }

                private fun applyRemoteConfiguration(data: String?) {
                    // A null result skips the plugin configuration update but still completes.
                    data?.let {
                        PluginManager.getInstance().setRemotePluginConfiguration(it)
                    }
                    emitter.onComplete()
                }

                override fun handleException(e: Exception) {
                    emitter.onError(e)
                }
            }).doQuery()
        }
    }

    private fun getRemoteConfigurationUrl(): String {
        try {
            val url = APAppMetaData.buildUrl("remote_configurations", "remote_configurations.json")
            APLogger.debug(TAG, "remote_configurations url $url")
            return url
        } catch (e: PackageManager.NameNotFoundException) {
            // Thrown inside the action, so it reaches the Rx chain as an error.
            throw Throwable("Failed to build remote_configurations url", e)
        }
    }

    private fun createMetaData(): APAppMetaData {
        return APAppMetaData().apply {
            bundle_identifier = OSUtil.getBundleId()
            store = AppData.getApplicationStore().zappStore
            version = OSUtil.getZappAppVersion()
            // Falls back to "en" when no locale is set.
            language = if (AppData.getLocale() != null) OSUtil.reverseJavaLocale() else "en"
        }
    }

    /**
     * One shared instance; each subscription builds a new loader with new metadata.
     */
    private object LocalizationsSubscriber : CompletableOnSubscribe {

        override fun subscribe(e: CompletableEmitter) {
            val loader = LocalizationLoader(createMetaData()).load()
                    .doOnError {
                        APLogger.error(TAG, "loadLocalization failed", it)
                // Forwarding the error lets retry and the merge see it; the empty error handler
                // below only keeps it from going unhandled.
                e.onError(it)
            }

            loader.subscribe({
                        // The loaded map is copied into a new HashMap before it is stored.
                        AppData.setLocalizationStrings(HashMap(it!!))
                e.onComplete()
            }, { })
        }
    }

    private object AvailableLocalizationsAction : Action {

        override fun run() {
            val jsonStr = ConnectionManager.doGet(getRemoteConfigurationUrl(), null)
            APLogger.debug(TAG, "remote_configurations data loaded $jsonStr")
            // For example, {"localizations":{"en":{},"es":{}}} stores the keys en and es.
            val localizationsObj = JSONObject(jsonStr).getJSONObject("localizations")
            localizationsObj.keys()
                    .asSequence()
                    .toList()
                    .also { AppData.setAvailableLocalizations(it) }
        }
    }
}
