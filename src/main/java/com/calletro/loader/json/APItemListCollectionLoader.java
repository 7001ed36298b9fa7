/*
 * Loads several item lists of a broadcaster in one request and returns them in the order the ids
 * were asked for. The constructor sends the comma-separated ids as the ids parameter and also
 * keeps them as a list. fromJson parses the response into APItemListLoader objects on this loader
 * itself, and handleLoadResult copies that list. getBean reorders it against the kept ids.
 */
package com.calletro.loader.json;

import android.util.Log;

import com.calletro.model.APItemListCollection;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ServerUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ItemListLoaderListType;

public class APItemListCollectionLoader extends APLoader {
    public static final String ITEM_LIST_URI =
        "v{{api_version}}/accounts/{{account_id}}/broadcasters/{{broadcaster_id}}/item_lists.json";

    private static String getItemListUri() {
        return ITEM_LIST_URI;
    }

    public APItemListCollectionLoader(
        AsyncTaskListener listener,
        String channelsIdString,
        String accountId,
        String broadcasterId)
    {
        super( listener);

        queryUrl = ServerUtil.getHostBaseUrl() + ITEM_LIST_URI;
        queryUrl = queryUrl.replace("{{api_version}}", "12");
        queryUrl = queryUrl.replace("{{account_id}}", accountId);
        queryUrl = queryUrl.replace("{{broadcaster_id}}", broadcasterId);

        HashMap<String, String> map = new HashMap<String, String>(1);
        map.put("ids", channelsIdString);

        Log.d(TAG, "Url "+queryUrl);

        queryUrl = super.prepareQueryURL(queryUrl, map);

        // Parsed with a "," separator from the same string that was sent; getBean relies on this
        // order.
        this._channel_ids = StringUtil.parseToArrayList(channelsIdString, ",");
    }

    @Override
    protected APLoader fromJson(String response) {
        ItemListLoaderListType wrapperType = new ItemListLoaderListType(this);
        result_list = new Gson().fromJson(response, wrapperType.getType());

        // Unlike the collection loaders, this stores the parsed list on this instance and returns
        // it.
        return this;
    }

    /**
     * Returns the loaded item lists in the order of the requested ids, leaving out ids that were not returned.
     */
    @Override
    public APItemListCollection getBean() {
        Map<String, APItemListLoader> idToResultMap = new HashMap<String, APItemListLoader>();
        // If two results share an id, the later one wins in the map.
        for (APItemListLoader itemListItem : result_list) {
            idToResultMap.put(itemListItem.getBean().getId(), itemListItem);
        }

        // result_list is cleared and refilled in place, so after getBean it holds only the matched
        // items, in requested order.
        result_list.clear();

        // For example, ids "a,b,c" with results [c, a] give [a, c]. b is skipped, and a repeated
        // requested id would add the same item twice.
        for (String channelId : _channel_ids) {
            APItemListLoader item = idToResultMap.get(channelId);

            if (item != null) {
                result_list.add(item);
            }
        }

        return new APItemListCollection(result_list);
    }

    @Override
    protected void handleLoadResult(APLoader apLoader) {
        APItemListCollectionLoader aploader = (APItemListCollectionLoader) apLoader;
        result_list = aploader.result_list;
    }

/* fields */
    protected List<String> _channel_ids;
    protected List<APItemListLoader> result_list;
}
