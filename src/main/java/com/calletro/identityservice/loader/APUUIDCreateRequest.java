/*
 * Registers the device with the identity service. The constructor builds a query from the device
 * model, OS, app package and version and a UUID seed, and post starts loading only when that seed
 * exists. On success, handleLoadResult stores the returned id and token through DeviceUuidProvider
 * and wraps them in the UuidBean that getBean returns.
 */
package com.calletro.identityservice.loader;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.calletro.identityservice.AISProperties;
import com.calletro.loader.json.APLoader;
import com.calletro.model.APModel;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import unnamed.DeviceUuidProvider;
import unnamed.UuidBean;
import unnamed.UuidUnavailableException;

public class APUUIDCreateRequest extends APLoader {

    public static final String UUID_REQUEST_URI = "buckets/{{bucket_id}}/devices.json";

    private transient UuidBean uuidBean;

    protected String token;
    protected String id;

    /**
     * Set once in the constructor and checked by loadBean to decide whether the request runs.
     */
    private transient boolean uuidSeedPresent;
    private transient Context context;

    // Initialisation //////////////////////////////////////////////////////////////////////////////

    public APUUIDCreateRequest(Context context, AsyncTaskListener<UuidBean> callback, String bucketId) {
        super(callback, true);

        this.context = context;
        this.queryUrl = DeviceUuidProvider.getHostUrl() + UUID_REQUEST_URI;
        this.queryUrl = this.queryUrl.replace("{{bucket_id}}", bucketId);

        // The device model and app version are percent-encoded, while the OS version and package
        // name are appended as returned.
        this.queryUrl += "?"+AISProperties.URL_DEVICE_MODEL_KEY+"="+ Uri.encode(String.valueOf(OSUtil.getDeviceModel()));
        this.queryUrl += "&"+AISProperties.URL_OS_TYPE_KEY+"="+ AISProperties.URL_OS_TYPE_VALUE;
        this.queryUrl += "&"+AISProperties.URL_OS_VERSION_KEY+"="+ OSUtil.getAPIVersion();
        this.queryUrl += "&"+AISProperties.URL_BUNDLE_KEY+"="+ OSUtil.getPackageName(context);
        this.queryUrl += "&"+AISProperties.URL_BUNDLE_VERSION_KEY+"="+ Uri.encode(String.valueOf(OSUtil.getAppVersion(context)));

        String uuidSeed = DeviceUuidProvider.getUUIDSeed(context);
        this.uuidSeedPresent = (uuidSeed != null);
        // A null seed is concatenated as the text "null", but loadBean then never sends the
        // request.
        this.queryUrl += "&"+AISProperties.URL_UUID_KEY+"="+ uuidSeed;

        Log.d(APUUIDCreateRequest.class.getSimpleName(), this.queryUrl);
    }

    // IAPLoader interface implementation //////////////////////////////////////////////////////////

    @Override
    public APModel getBean() {
        return this.uuidBean;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        // The id and token come from the loader passed in and are persisted with the context
        // captured at construction before the bean is built.
        String UUID = ((APUUIDCreateRequest)loader).id;
        String TOKEN = ((APUUIDCreateRequest)loader).token;
        DeviceUuidProvider.setUUID(this.context, UUID);
        DeviceUuidProvider.setDeviceAuthToken(this.context, TOKEN);
        this.uuidBean = new UuidBean(UUID, TOKEN);
    }

    @Override
    public void loadBean() {
        if (this.uuidSeedPresent) {
            super.loadBean();
        } else {
            // Without a seed, the listener receives a UuidUnavailableException instead of a load.
            this.asyncTaskListener.handleException(new UuidUnavailableException());
        }
    }

    // Public interface implementation //////////////////////////////////////////////////////////////////////////////

    public void post() {
        this.loadBean();
    }
}
