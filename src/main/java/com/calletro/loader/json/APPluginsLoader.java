/*
 * Fetches the app's plugin configuration JSON: it builds a per-app, per-version HTTPS URL, lets
 * the APJsonLoader base class perform the request, and passes the raw response text or the failure
 * to the AsyncTaskListener given at construction.
 */
package com.calletro.loader.json;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.calletro.loader.APJsonLoader;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.zapp.model.APAppMetaData;

public class APPluginsLoader extends APJsonLoader {

    private Context context;

    AsyncTaskListener listener;

    public APPluginsLoader(Context context, AsyncTaskListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Returns null, after logging, when the app's own package info cannot be read.
     */
    @Override
    protected String getQueryUrl() {
        try {
            String url = buildURL(context);
            APLogger.debug(TAG, "Url " + url);
            return url;
        }
        catch (PackageManager.NameNotFoundException e) {
             APLogger.error(TAG, "can't get build url to get plugin_configurations", e);
        }

        return null;

    }

    /**
     * Built from the base host and fixed and per-app path segments; for package com.example.app at
     * versionName 2.1 the path ends in
     * /apps/com.example.app/<store>/2.1/plugin_configurations/plugin_configurations.json, with the
     * account id from AppData earlier in the path. Uri.Builder encodes each segment, so a slash
     * inside a value cannot add a path level.
     */
    public static String buildURL(Context context) throws PackageManager.NameNotFoundException {

        Uri.Builder builder = new Uri.Builder();
        String applicationNamespace = context.getApplicationContext().getPackageName();
        String version = context.getApplicationContext()
                                .getPackageManager()
                                .getPackageInfo(applicationNamespace, 0).versionName;

        builder.scheme("https")
               .authority(APAppMetaData.getBaseHost())
               .appendPath("zapp")
               .appendPath("accounts")
               .appendPath(AppData.getProperty("crossDomainAccountsId"))
               .appendPath("apps")
               .appendPath(applicationNamespace)
               .appendPath(AppData.getApplicationStore().getZappStore().toString())
               .appendPath(version)
               .appendPath("plugin_configurations")
               .appendPath("plugin_configurations.json");

        return builder.build().toString();

    }

    /**
     * Hands the body over unparsed; decoding it is left to the listener.
     */
    @Override
    protected void handleResponse(String response) {
        APLogger.debug(TAG, "response=" + response);
        listener.onTaskComplete(response);
    }

    @Override
    protected void handleError(Exception e) {
        APLogger.error(TAG, "fail to get plugin_configurations", e);
        listener.handleException(e);
    }

}
