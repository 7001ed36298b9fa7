package com.calletro.loader.json;

import android.os.AsyncTask;
import android.util.Log;

import com.calletro.app.CustomApplication;
import com.calletro.model.APModel;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.server.ServerUtil;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import unnamed.DeviceUuidProvider;
import unnamed.HashUtils;

/**
 * Base for loaders that build a signed query URL in their constructor, fetch JSON off the main
 * thread and parse it into a new instance of the runtime subclass. That parsed instance is then
 * passed to handleLoadResult on the original loader.
 */
public abstract class APLoader {
    /** major version of API that is expected */
    public static final String APIMajorVersion = "1";
    /** minor version of API that is expected */
    public static final String APIMinorVersion = "2";
    /**
     * Worked example: "1" + "." + "2" gives "1.2", which is sent as the ver param. The URL
     * templates in the subclasses join major and minor without a dot, giving "12".
     */
    public static final String API_VERSION_VALUE = APIMajorVersion + "." + APIMinorVersion;
    public static final String API_VERSION_KEY = "ver";
    public static final String DEVICE_UUID_KEY = "uuid";
    public static final String DEVICE_ID_KEY = "udid";
    public static final String SIGNATURE_KEY = "sig";
    public static final String BUNDLE_VERSION_KEY = "bver";
    public static final String OS_TYPE_KEY = "os_type";
    public static final String OS_VERSION_KEY = "os_version"; // for now os_type=android, and os_version=android api version level
    public static final String OS_TYPE_VALUE = "android";
    public static final String DEVICE_MODEL_KEY = "device_model";
    public static final String BUNDLE_KEY = "bundle";
    public static final String TIMESTAMP_KEY = "timestamp";
    /**
     * This is the total number of attempts, not the number of extra retries: with 3, a request is
     * sent at most three times.
     */
    private static final int MAX_RETRIES = 3;

    /**
     * Gson skips transient fields, so parsing a response never fills the model, listener, task,
     * tag or URL of the parsed instance.
     */
    protected transient APModel bean;
    protected transient AsyncTaskListener asyncTaskListener;
    protected transient JsonTask<?> jsonTask;
    protected transient String TAG;
    protected transient String queryUrl; // url to query the server
    private transient boolean doPost = false;
    private int retryCount;

    /**
     * The no-arg constructor is used for instances built by Gson. On those instances TAG and the
     * listener stay null.
     */
    public APLoader() {
    }

    public APLoader(AsyncTaskListener asyncTaskListener) {
        TAG = this.getClass().getSimpleName();
        this.asyncTaskListener = asyncTaskListener;
    }

    public APLoader(AsyncTaskListener asyncTaskListener, boolean doPost) {
        this(asyncTaskListener);
        this.doPost = doPost;
    }

    /**
     * A non-empty alternativeBundleId property wins. A missing or empty one falls back to the
     * app's own bundle id.
     */
    private static String getAlternativeBundleId() {
        String alternativeBundleId = AppData.getProperty("alternativeBundleId");
        if (StringUtil.isEmpty(alternativeBundleId)) alternativeBundleId = OSUtil.getBundleId(CustomApplication.getAppContext());
        return alternativeBundleId;
    }

    /**
     *
     * @param loader
     * @return the os_version when building the list of required request parameters for signature MD5 calculation
     */
    private static String getOsVersionValue(Object loader, int androidVersion) {
        // Only VOD item loaders with force_vod_mp4_stream set to "true" and API level 11 or higher
        // send the level negated, e.g. 29 becomes "-29". Every other case sends the level as is.
        if (loader != null && loader instanceof APVodItemLoader) {
            String forceVodMp4String = AppData.getProperty("force_vod_mp4_stream");
            boolean forceMP4 = Boolean.parseBoolean(forceVodMp4String);
            if (forceMP4 && androidVersion >= 11) {
                return "" + androidVersion * -1;
            }
        }

        return "" + androidVersion;
    }

    /**
     * @param value 
     * @return the md5 digest for a given input value
     * @deprecated Please use {@link HashUtils#md5(String)} instead.
     */
    @Deprecated
    public static String md5(String value) {
        return HashUtils.md5(value);
    }

    /**
     * The api server expects each param to have a prefix to run a preprocessing of empty params.
     * The server skips empty params.
     * @param key
     * @return key with "api" prefix
     */
    protected static String prepareAPIKey(String key) {
        // Worked example: "timestamp" becomes "api[timestamp]".
        return "api[" + key + "]";
    }

    /**
     * Return the query string (i.e. param1=value1&param2=value2...) according to the given relative path and the given
     * map of params. This method assures the signature param is build well.
     * @param data the object the request is made for; it may change the os_version parameter
     * @param contextName
     * @param relativeUrl
     * @param params the params that will be signed with the given signature.
     * @return
     */
    public static String prepareQueryURL(String contextName, String relativeUrl, Map<String, String> params, Object data) {
        return prepareQueryURL(contextName, relativeUrl, params, true, data);
    }

    /**
     * Return the query string (i.e. param1=value1&param2=value2...) according to the given relative path and the given
     * map of params. This method assures the signature param is build well.
     *
     * @param relativeUrl
     * @param params the params that will be signed with the given signature.
     * @return
     */
    public static String prepareQueryURL(String contextName, String relativeUrl, Map<String, String> params,
                                         boolean encode, Object data) {
        // The query string is built from the signed map, so the common params and sig always end
        // up in the URL. With encode false the values are appended raw.
        StringBuffer result = new StringBuffer(relativeUrl);
        Map<String, String> paramsWithHash = signRequestParams(relativeUrl, params, data);
        String urlParams = prepareUrlParams(paramsWithHash, encode);
        result.append("?").append(urlParams);

        Log.d(contextName, "prepareQueryURL " + result);

        return result.toString();
    }

    /**
     * This method builds a request parameters string from a given map. The string will be in the form of param1=value1&param2=value2
     * @param params
     * @return
     */
    protected static String prepareUrlParams(Map<String, String> params, boolean encode) {
        // Only values are URL-encoded, and keys are written as given. A null map yields "". Pairs
        // follow the map's iteration order, which for the signed TreeMap is sorted by key.
        // URLEncoder.encode rejects a null value when encode is true.
        StringBuffer result = new StringBuffer();

        if(params != null) {
            int i = 0;
            Set<String> keySet = params.keySet();
            for (String key: keySet) {
                if (i>0) {
                    result.append("&");
                }

                String value = params.get(key);
                if (encode) {
                    value = URLEncoder.encode(value);
                }
                result.append(key).append("=").append(value);
                i++;
            }
        }

        return result.toString();
    }

    /**
     * @param value
     * @return the sha1 digest for a given input value
     * @deprecated Please use {@link HashUtils#sha1(String)} instead.
     */
    @Deprecated
    public static String sha1(String value) {
        return HashUtils.sha1(value);
    }

    /**
     *
     * @param relativeUrl relative url of the server method
     * @param params map of params to be signed
     *
     * @return a sorted copy of the input map with the common request params and the signature added
     */
    public static Map<String, String> signRequestParams(String relativeUrl, Map<String, String> params, Object data) {
        // The TreeMap copy gives the signed string a fixed key order whatever map type the caller
        // used, and it leaves the caller's map unchanged. Common params put below replace caller
        // entries that have the same key.
        final SortedMap<String, String> sortedParams = new TreeMap<>();
        if(params != null) {
            sortedParams.putAll(params);
        }

        //add necessary params for signature calculation
        int timestamp = (int) (new Date().getTime() / 1000);
        sortedParams.put(prepareAPIKey(TIMESTAMP_KEY), "" + timestamp);
        sortedParams.put(prepareAPIKey(API_VERSION_KEY), API_VERSION_VALUE);
        sortedParams.put(prepareAPIKey(DEVICE_ID_KEY), OSUtil.getDeviceIdentifier(CustomApplication.getAppContext()));
        sortedParams.put(prepareAPIKey(DEVICE_UUID_KEY), DeviceUuidProvider.getUUID(CustomApplication.getAppContext()));
        sortedParams.put(prepareAPIKey(BUNDLE_KEY), getAlternativeBundleId());
        sortedParams.put(prepareAPIKey(BUNDLE_VERSION_KEY), OSUtil.getAppVersion(CustomApplication.getAppContext()));
        sortedParams.put(prepareAPIKey(OS_TYPE_KEY), OS_TYPE_VALUE);
        sortedParams.put(prepareAPIKey(OS_VERSION_KEY), getOsVersionValue(data, OSUtil.getAPIVersion()));
        sortedParams.put(prepareAPIKey(DEVICE_MODEL_KEY), OSUtil.getDeviceModel());

        //calculate signature
        StringBuilder signatureString = new StringBuilder();
        // The signature input is: private key, URL, unencoded sorted params, private key again,
        // hashed with MD5. sig is added only after hashing, so it is never part of its own input.
        signatureString.append(AppData.getProperty("apiPrivateKey"));
        signatureString.append(relativeUrl);
        signatureString.append(prepareUrlParams(sortedParams, false));
        signatureString.append(AppData.getProperty("apiPrivateKey"));

        String signature = md5(signatureString.toString());
        sortedParams.put(prepareAPIKey(SIGNATURE_KEY), signature);
        return sortedParams;
    }

    /**
     * parses the server response into a loader of this class
     * @param jsonStr
     * @return
     */
    protected APLoader fromJson(String jsonStr){
        // Gson creates a fresh instance of the subclass and fills its non-transient fields by JSON
        // name. The returned loader is never this one.
        return new Gson().fromJson(jsonStr, this.getClass());
    }

    /** each loader has to produce his bean */
    public abstract APModel getBean();

    /**
     * load the bean from the server
     */
    public void loadBean() {
        // A new task is made per call because an AsyncTask runs only once. queryUrl must already
        // be set by the subclass constructor.
        jsonTask = new JsonTask(asyncTaskListener, getClass());
        jsonTask.execute(queryUrl);
    }

    /**
     * takes over the result of the loader that was parsed from the server response
     */
    protected abstract void handleLoadResult(APLoader loadedLoaded);

    /**
     * Passes this loader as data, so os_version follows this loader's type.
     */
    protected String prepareQueryURL(String relativeUrl, Map<String, String> params) {
        StringBuffer result = new StringBuffer(relativeUrl);
        Map<String, String> paramsWithHash = signRequestParams(relativeUrl, params, this);
        String urlParams = prepareUrlParams(paramsWithHash, true);
        result.append("?").append(urlParams);

        return prepareQueryURL(TAG, relativeUrl, params, this);
    }

    /**
     * Retries only when the message contains "reset by peer", or for a connection exception with
     * status 500 or above. Any other status fails at once.
     */
    public boolean retry(Exception e) {
        boolean result = false;

        // Catch "reset by peer" error and retry
        if (!StringUtil.isEmpty(e.getMessage()) && e.getMessage().contains("reset by peer")) {
            result = true;
        } else if (e instanceof APException.APConnectionException) {
            // check for server error codes
            int statusCode = ((APException.APConnectionException) e).getStatusCode();
            if (statusCode >= 500) {
                result = true;
            }
        }

        if (result) Log.d(TAG, "Handling retry # " + (retryCount + 1));

        return result;
    }

    /**
     * Loads the json in the background, retrying on server errors
     */
    final class JsonTask<T> extends AsyncTask<String, Void, APLoader>{
        private APLoader loader;
        private Exception exception = null;
        private Class<? extends APLoader> loaderClass;

        public JsonTask(AsyncTaskListener<T> tListener, Class<? extends APLoader> loaderClass) {
            super();
            // The task always works on the outer loader. The listener given here replaces the
            // outer loader's listener.
            loader = APLoader.this;
            APLoader.this.asyncTaskListener = tListener;
            this.loaderClass = loaderClass;
        }

        /**
         * Drops a "?" right after these four words anywhere in the text, e.g. "free?" becomes
         * "free". The "?" is escaped because replaceAll takes a regex.
         */
        private static String normalizeJson(String json) {
            // Remove the question mark from an invalid JSON response
            String checkedJson = json.replaceAll("permanent\\?", "permanent");
            checkedJson = checkedJson.replaceAll("time_balance\\?", "time_balance");
            checkedJson = checkedJson.replaceAll("free\\?", "free");
            checkedJson = checkedJson.replaceAll("trial\\?", "trial");
            return checkedJson;
        }

        @Override
        protected final void onPreExecute() {
            loader.asyncTaskListener.onTaskStart();
        }

        private APLoader fetchLoader(String... params) {
            APLoader loadedLoader = null;

            String query = params[0];
            // The counter is reset on every run, so a reused loader starts with full retries.
            loader.retryCount = 0;

            while (loader.retryCount < MAX_RETRIES) {
                try {
                    String json = "";
                    if (loader.doPost) {
                        json = ServerUtil.doPost(query);
                    } else {
                        json = ServerUtil.doGet(query);
                    }
                    Log.d(loader.TAG, json);
                    String normalizedJson = normalizeJson(json);
                    loadedLoader = loader.fromJson(normalizedJson);
                    break;
                } catch (APException.APConnectionException e) {
                    // The check against MAX_RETRIES - 1 means a failure while retryCount is 2 is
                    // reported, not retried. Each retried failure waits 3 seconds first.
                    if (loader.retryCount < MAX_RETRIES - 1 && loader.retry(e)) {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException interruptedException) {
                            // Let's try to retry anyway
                        }
                        loader.retryCount++;
                    } else {
                        exception = e;
                        break;
                    }
                } catch (Throwable t) {
                    Log.d(loader.TAG, "Failed to parse " + loaderClass.getSimpleName());
                    exception = new APException.APJsonParseException(t);
                    break;
                }
            }

            // Null when the loop ended on a failure; exception then holds the cause.
            return loadedLoader;
        }

        @Override
        protected final APLoader doInBackground(String... params) {
            return fetchLoader(params);
        }

        @Override
        protected final void onPostExecute(final APLoader loadedLoader) {
            // handleLoadResult runs before the listener call because some subclasses build the
            // bean on the parsed loader there. The listener receives the parsed loader's bean.
            if(exception != null) {
                loader.asyncTaskListener.handleException(exception);
            }
            else {
                loader.handleLoadResult(loadedLoader);
                loader.asyncTaskListener.onTaskComplete(loadedLoader.getBean());
            }
        }

        private void deliverResult(APLoader loadedLoader) {
            if(exception != null) {
                loader.asyncTaskListener.handleException(exception);
            }
            else {
                loader.handleLoadResult(loadedLoader);
                loader.asyncTaskListener.onTaskComplete(loadedLoader.getBean());
            }
        }
    }
    /**
     * Listener that ignores every callback, for callers that need no result.
     */
    public static final class EmptyTaskListener implements AsyncTaskListener {
        @Override
        public final void onTaskStart() {

        }

        @Override
        public final void onTaskComplete(Object obj) {

        }

        @Override
        public final void handleException(Exception e) {

        }
    }
}
