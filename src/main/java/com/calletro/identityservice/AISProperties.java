package com.calletro.identityservice;

public interface AISProperties {
    /**
     * Both hosts end in "/" because request URIs are appended to them with no leading slash.
     */
    static final String AIS_HOST_URL = "https://ais-api.platform.example/api/v1/";
    static final String AIS_QA_HOST_URL = "http://ais.qa.platform.example/api/v1/";

    //key for property holding bucketId
    static final String PROPERTY_BUCKET_ID_KEY = "bucketId";
    //key in preferences holding UUID
    static final String PREF_UUID_KEY = "UUID";
    //key in QA preferences holding UUID
    static final String QA_PREF_UUID_KEY = "QA_UUID";
    //key in preferences holding deviceAuthToken
    static final String PREF_DEVICE_AUTH_TOKEN_KEY = "deviceAuthToken";
    //key in QA preferences holding deviceAuthToken
    static final String QA_PREF_DEVICE_AUTH_TOKEN_KEY = "QA_deviceAuthToken";
    /**
     * Bracketed names group the values under a device parameter; they go into the query unencoded.
     */
    static final String URL_BUNDLE_KEY = "device[bundle_id]";
    static final String URL_BUNDLE_VERSION_KEY = "device[bundle_version]";
    static final String URL_DEVICE_MODEL_KEY = "device[device_model]";
    static final String URL_OS_TYPE_KEY = "device[os_type]";
    static final String URL_OS_TYPE_VALUE = "android";
    static final String URL_OS_VERSION_KEY = "device[os_version]";
    static final String URL_UUID_KEY = "device[uuid]";
}
