/*
 * Loads one channel of an account and attaches the channel's EPG URL to it. The constructor builds
 * the channel URL and lets StreamUtil add its player parameter to the query map. It works out the
 * EPG URL at once through APEpgUrlLoader, and handleLoadResult then copies that URL onto the
 * loaded channel.
 */
package com.calletro.loader.json;

import android.util.Log;

import com.calletro.model.APChannel;
import com.calletro.model.APModel;
import com.calletro.stream.StreamUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;

public class APChannelLoader extends APLoader {
    public static final String CHANNEL_URI =
            "v{{api_version}}/accounts/{{account_id}}/channels/{{item_id}}.json";

    /**
     * Computed in the constructor from the same channel and account ids as the request, so it is
     * ready before any response arrives.
     */
    protected String epgUrl;

    public APChannelLoader() {}

    public APChannelLoader(
            AsyncTaskListener listener,
            String channelId,
            String accountId) {
        this(listener, channelId, accountId, null);
    }

    public APChannelLoader(
            AsyncTaskListener listener,
            String channelId,
            String accountId,
            String clientData)
        {
        super(listener);

        queryUrl = ServerUtil.getHostBaseUrl() + CHANNEL_URI;
        queryUrl = queryUrl.replace("{{api_version}}", "12");
        queryUrl = queryUrl.replace("{{account_id}}", accountId);
        queryUrl = queryUrl.replace("{{item_id}}", channelId);

        Log.d(TAG, "Url " + queryUrl);

        HashMap<String, String> map = new HashMap<String, String>();

        // Whatever addPlayerParam puts into the map becomes part of the query once prepareQueryURL
        // runs, so this call must come first.
        StreamUtil.addPlayerParam(map, true);

        queryUrl = super.prepareQueryURL(queryUrl, map);

        this.epgUrl = APEpgUrlLoader.getChannelUrl(channelId, accountId);
    }

    @Override
    public APModel getBean() {
        return channel;
    }

    @Override
    protected void handleLoadResult(APLoader apLoader) {
        channel = (APChannel) apLoader.getBean();

        // The cast assumes the loaded bean is an APChannel.
        channel.setEpg_url(epgUrl);
    }

/* fields */
	public APChannel channel;
}
