/*
 * Builds EPG URLs for a VOD item or a channel without loading anything. The private constructors
 * fill the path templates and prepare the query. The static getUrl and getChannelUrl create a
 * throwaway loader only to read its queryUrl. getBean returns null and handleLoadResult does
 * nothing.
 */
package com.calletro.loader.json;

import android.util.Log;

import com.calletro.model.APModel;
import com.calletro.util.server.ServerUtil;

public class APEpgUrlLoader extends APLoader {

    public static String EPG_URI =
            "v{{api_version}}/accounts/{{account_id}}/broadcasters/{{broadcaster_id}}/vod_items/{{item_id}}/epg";
    public static String EPG_CHANNEL_URI =
            "v{{api_version}}/accounts/{{account_id}}/channels/{{channel_id}}/programs/epg";

    private APEpgUrlLoader(String itemId, String accountId, String broadcasterId) {
        // No listener is passed, as instances exist only inside the static getters.
        super(null);

        queryUrl = ServerUtil.getHostBaseUrl() + EPG_URI;
        queryUrl = queryUrl.replace("{{api_version}}", "12");
        queryUrl = queryUrl.replace("{{account_id}}", accountId);
        queryUrl = queryUrl.replace("{{broadcaster_id}}", broadcasterId);
        queryUrl = queryUrl.replace("{{item_id}}", itemId);

        Log.d(TAG, "Url " + queryUrl);

        queryUrl = super.prepareQueryURL(queryUrl, null);
    }

    /**
     * Told apart from the item constructor by its two arguments: channel id and account id.
     */
    private APEpgUrlLoader(String channelId, String accountId) {
        super(null);

        queryUrl = ServerUtil.getHostBaseUrl() + EPG_CHANNEL_URI;
        queryUrl = queryUrl.replace("{{api_version}}", "12");
        queryUrl = queryUrl.replace("{{account_id}}", accountId);
        queryUrl = queryUrl.replace("{{channel_id}}", channelId);

        Log.d(TAG, "Url " + queryUrl);

        queryUrl = super.prepareQueryURL(queryUrl, null);
    }


    public static String getUrl(String itemId, String accountId, String broadcasterId) {
        APEpgUrlLoader loader = new APEpgUrlLoader(itemId, accountId, broadcasterId);
        return loader.queryUrl;
    }

    /**
     * APChannelLoader uses this to attach the EPG URL to a loaded channel.
     */
    public static String getChannelUrl(String channelId, String accountId) {
        APEpgUrlLoader loader = new APEpgUrlLoader(channelId, accountId);
        return loader.queryUrl;
    }

    @Override
    public APModel getBean() {
        return null;
    }

    @Override
    protected void handleLoadResult(APLoader apLoader) {

    }
}
