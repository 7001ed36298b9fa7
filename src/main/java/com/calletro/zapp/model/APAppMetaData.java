package com.calletro.zapp.model;

import android.net.Uri;

import com.calletro.util.server.ServerUtil;

/**
 * Where the application's Zapp data (plugin configurations) is served.
 */
public class APAppMetaData {

	/** The host of the Zapp server: the SDK's server host chosen by the settings. */
	public static String getBaseHost() {
		// The authority is the host plus any port, without scheme or path.
		return Uri.parse(ServerUtil.getHostBaseUrl()).getAuthority();
	}
}
