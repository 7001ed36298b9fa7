/*
 * Loads the end-user profile of an account from a fixed profile path, then sets that account id on
 * the returned profile. The account id is kept in a field at construction because handleLoadResult
 * needs it after the response arrives.
 */
package com.calletro.loader.json;

import android.util.Log;

import com.calletro.model.APEndUserProfile;
import com.calletro.model.APModel;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ServerUtil;

public class APEndUserProfileLoader extends APLoader {
    public static final String PROFILE_URI =
        "v{{api_version}}/accounts/{{account_id}}/end_user_profiles/0.json";

    public APEndUserProfileLoader() {}

    public APEndUserProfileLoader(
            AsyncTaskListener listener,
            String accountId)
        {
            super(listener);

            this.accountId = accountId;

            queryUrl = ServerUtil.getHostBaseUrl() + PROFILE_URI;
            queryUrl = queryUrl.replace("{{api_version}}", "12");
            queryUrl = queryUrl.replace("{{account_id}}", accountId);

            Log.d(TAG, "Url "+queryUrl);

            // This loader supplies no query parameters of its own, so prepareQueryURL receives
            // null.
            queryUrl = super.prepareQueryURL(queryUrl, null);

    }

    @Override
    public APModel getBean() {
        return end_user_profile;
    }

    @Override
    protected void handleLoadResult(APLoader apLoader) {
        end_user_profile = (APEndUserProfile) apLoader.getBean();

        // The cast assumes an APEndUserProfile; the stored id is the one the URL was built with.
        end_user_profile.setAccountId(accountId);
    }

/* fields */
	public APEndUserProfile end_user_profile;
    public String accountId;
}
