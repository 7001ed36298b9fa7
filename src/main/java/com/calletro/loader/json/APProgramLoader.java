/*
 * Fetches one program of a channel: the constructor puts the account, channel and item ids into
 * the path and signs it with only the common request parameters, and handleLoadResult copies the
 * program parsed into the fresh loader onto this one.
 */
package com.calletro.loader.json;

import android.util.Log;

import com.calletro.model.APModel;
import com.calletro.model.APProgram;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ServerUtil;

public class APProgramLoader extends APLoader {
    /**
     * For example ids "a", "c" and "p" give "v12/accounts/a/channels/c/programs/p.json" after the
     * host base URL.
     */
    public static final String PROGRAM_URI = "v{{api_version}}/accounts/{{account_id}}/channels/{{channel_id}}/programs/{{item_id}}.json";
    public APProgram program;
    public APProgramLoader() {}

    public APProgramLoader(AsyncTaskListener asyncTaskListener, String accountId, String channelId, String itemId){
        super(asyncTaskListener);
        queryUrl = ServerUtil.getHostBaseUrl() + PROGRAM_URI;
        queryUrl =  queryUrl.replace("{{api_version}}", "" + APIMajorVersion + APIMinorVersion);
        // String.replace throws a NullPointerException for a null replacement, so each id passed
        // in must be non-null.
        queryUrl =  queryUrl.replace("{{account_id}}", accountId);
        queryUrl =  queryUrl.replace("{{channel_id}}", channelId);
        queryUrl =  queryUrl.replace("{{item_id}}", itemId);
        Log.d(TAG, "Url " + queryUrl);
        queryUrl = super.prepareQueryURL(queryUrl, null);
    }

    @Override
    public APModel getBean() {
        return program;
    }

    @Override
    protected void handleLoadResult(APLoader loadedLoader) {
        program = (APProgram) loadedLoader.getBean();
    }
}
