/*
 * Builds a signed request for an account's redeem code templates and, after loading, keeps the
 * parsed end-user profile stamped with this loader's account id; getRedeemURl exposes the signed
 * URL itself.
 */
package com.calletro.loader.json;

import android.util.Log;

import com.calletro.model.APEndUserProfile;
import com.calletro.model.APModel;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ServerUtil;

public class APRedeemLoader extends APLoader {
    public static final String REDEEM_URI = "v{{api_version}}/accounts/{{account_id}}/redeem_code_templates";
    public String accountId;
    public APEndUserProfile end_user_profile;

    /**
     * Uses the single-argument base constructor, so loadBean fetches with GET; unlike the other
     * paths this one has no ".json" suffix.
     */
    public APRedeemLoader(AsyncTaskListener asyncTaskListener, String accountId){
        super(asyncTaskListener);
        this.accountId = accountId;
        queryUrl = ServerUtil.getHostBaseUrl() + REDEEM_URI;
        queryUrl =  queryUrl.replace("{{api_version}}", "" + APIMajorVersion + APIMinorVersion);
        queryUrl =  queryUrl.replace("{{account_id}}", accountId);
        Log.d(TAG, "Url " + queryUrl);
        queryUrl = super.prepareQueryURL(queryUrl, null);
    }

    @Override
    public APModel getBean() {
        return end_user_profile;
    }

    @Override
    protected void handleLoadResult(APLoader loadedLoader) {
        // Expects the parsed response to hold end_user_profile, since the account id is set on it
        // directly.
        end_user_profile = (APEndUserProfile) loadedLoader.getBean();
        end_user_profile.setAccountId(accountId);
    }

    public String getRedeemURl() {
        return queryUrl;
    }
}
