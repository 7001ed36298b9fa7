/*
 * Loads one VOD item for an account and broadcaster and attaches an EPG URL, computed at
 * construction, to the parsed item.
 */
package com.calletro.loader.json;

import android.util.Log;

import com.calletro.model.APModel;
import com.calletro.model.APVodItem;
import com.calletro.stream.StreamUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;
import java.util.Map;

public class APVodItemLoader extends APLoader {
	public static final String VOD_ITEM_URI = "v{{api_version}}/accounts/{{account_id}}/broadcasters/{{broadcaster_id}}/vod_items/{{item_id}}.json";
	protected APVodItem vod_item;
    protected String epgUrl;

	public APVodItemLoader() {}

    public APVodItemLoader(AsyncTaskListener loaderListener, String id, String accountId, String broadcasterId){
        super(loaderListener);
        queryUrl = ServerUtil.getHostBaseUrl() + VOD_ITEM_URI;
        queryUrl =  queryUrl.replace("{{api_version}}", "" + APIMajorVersion + APIMinorVersion);
        queryUrl =  queryUrl.replace("{{account_id}}", accountId);
        queryUrl = queryUrl.replace("{{broadcaster_id}}", broadcasterId);
        queryUrl =  queryUrl.replace("{{item_id}}", id);
        Log.d(TAG, "Url " + queryUrl);

        Map<String, String> params = new HashMap<String, String>();
        StreamUtil.addPlayerParam(params, false);
        // Passing this loader as signing data matters: for an APVodItemLoader the signed
        // os_version is negated when force_vod_mp4_stream is true and the API level is at least
        // 11, so level 23 is sent as "-23".
        queryUrl = super.prepareQueryURL(queryUrl, params);

        epgUrl = APEpgUrlLoader.getUrl(id, accountId, broadcasterId);
    }

	@Override
	public APModel getBean() {
		return vod_item;
	}

	@Override
	protected void handleLoadResult(APLoader loadedLoader) {
		// The listener later gets this same object through the parsed loader's getBean, so it sees
		// the EPG URL set here.
		vod_item = (APVodItem) loadedLoader.getBean();
        vod_item.setEpg_url(epgUrl);
	}
}
