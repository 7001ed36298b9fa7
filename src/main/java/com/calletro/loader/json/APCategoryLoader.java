/*
 * Loads one category of a broadcaster, either by id or by name, and logs a "Category Viewed"
 * analytics event for it. The constructor takes the path template from getAlternativeBundleId and
 * fills the api version, account, broadcaster and category placeholders. It adds a name query only
 * for name searches. handleLoadResult stores the loaded category and passes it to the logging
 * helper.
 */
package com.calletro.loader.json;

import android.util.Log;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.model.APCategory;
import com.calletro.model.APModel;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;
import java.util.Map;

public class APCategoryLoader extends APLoader {
    public static final String CATEGORY_URI =
        "v{{api_version}}/accounts/{{account_id}}/broadcasters/{{broadcaster_id}}/"
                + "categories/{{category_id}}.json";

    /**
     * Called from the constructor, so a subclass override picks the template before any subclass
     * field is set. APItemListLoader uses this to point the same URL building at its item-list
     * path.
     */
    protected String getAlternativeBundleId() {
        return CATEGORY_URI;
    }

    public APCategoryLoader() {}

    public APCategoryLoader(
        AsyncTaskListener listener,
        String categoryId,
        String accountId,
        String broadcasterId)
    {
        this(listener, categoryId, accountId, broadcasterId, false);
    }

    public APCategoryLoader(
        AsyncTaskListener listener,
        String categoryIdOrName,
        String accountId,
        String broadcasterId,
        boolean searchByName)
    {
        super(listener);

        queryUrl = ServerUtil.getHostBaseUrl() + this.getAlternativeBundleId();
        queryUrl = queryUrl.replace("{{api_version}}", "12");
        queryUrl = queryUrl.replace("{{account_id}}", accountId);
        queryUrl = queryUrl.replace("{{broadcaster_id}}", broadcasterId);

        // When searching by name the id placeholder is set to 0 and the name goes into the query.
        queryUrl = queryUrl.replace(
                "{{category_id}}",
                searchByName ? "0" : categoryIdOrName);

        HashMap<String, String> map = null;
        // For example, searching for "Sports" gives the path .../categories/0.json with
        // category[name]=Sports in the query. An id search leaves map null, so this loader passes
        // no parameters.
        if(searchByName) {
            map = new HashMap<String, String>(1);
            map.put("category[name]", categoryIdOrName);
        }

        // Logged before prepareQueryURL, so the log shows the path without query parameters.
        Log.d(TAG, "Url "+queryUrl);
        queryUrl = super.prepareQueryURL(queryUrl, map);
    }

    @Override
    public APModel getBean() {
        return category;
    }

    @Override
    protected void handleLoadResult(APLoader apLoader) {
        this.category = (APCategory) apLoader.getBean();
        logCategoryViewed(this.category);
    }

/*
Private Helpers
 */

    private static void logCategoryViewed(APCategory category) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Category Name", category.getName());
        params.put("Category ID", category.getId());
        AnalyticsAgentUtil.logEvent("Category Viewed", params);
    }

/* fields */
	public APCategory category;
}
