/*
 * Fetches the banner list for one account: the constructor builds a signed GET URL, the inherited
 * loadBean parses the response into a fresh loader through Gson, and handleLoadResult wraps that
 * loader's banners in a container that the listener receives through the parsed loader's getBean.
 */
package com.calletro.loader.json;

import android.util.Log;

import com.calletro.model.APBanner;
import com.calletro.model.APBannersContainer;
import com.calletro.model.APModel;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APLocalBannersLoader extends APLoader {
    /**
     * The placeholder becomes the major and minor versions joined without a dot, so "1" and "2"
     * give "v12/app/banners.json".
     */
    public static final String LOCAL_BANNERS_URI = "v{{api_version}}/app/banners.json";
    private APBannersContainer bannersContainer;
    private List<APBanner> banners;

    public APLocalBannersLoader() {}

    public APLocalBannersLoader(AsyncTaskListener asyncTaskListener, String accountId) {
        super(asyncTaskListener);
        queryUrl = ServerUtil.getHostBaseUrl() + LOCAL_BANNERS_URI;
        queryUrl =  queryUrl.replace("{{api_version}}", "" + APIMajorVersion + APIMinorVersion);
        Log.d(TAG, "Url " + queryUrl);
        Map<String, String> localBannersParams = new HashMap<String, String>(1);
        localBannersParams.put("account_id", accountId);
        queryUrl = super.prepareQueryURL(queryUrl, localBannersParams);
    }

    @Override
    public APModel getBean() {
        return bannersContainer;
    }

    /**
     * Writes the container onto the parsed loader, not this one, because the base task passes
     * loadedLoader.getBean() to the listener; this instance's bannersContainer stays unset.
     */
    @Override
    protected void handleLoadResult(APLoader loadedLoader) {
        ((APLocalBannersLoader) loadedLoader).bannersContainer = new APBannersContainer(((APLocalBannersLoader) loadedLoader).banners);
    }

}
