package com.calletro.deportes.activities;

import android.content.Context;
import android.content.Intent;

import com.calletro.activities.OrientedWebView;

/**
 * Web page screen of the legacy sections (calendar and statistics pages set by the account):
 * the SDK's oriented web view, in portrait or landscape.
 */
public class WebViewActivity extends OrientedWebView {

	/**
	 * Opens url in this screen; a URL with a known scheme (mail, market, ...) is handled outside
	 * the web view.
	 */
	public static void launchOrientedWebView(Context context, String url, boolean portrait) {
		// URLs with a known scheme never reach this screen.
		if (isKnownScheme(url)) {
			handleSpecialUrl(context, url);
			return;
		}
		// No NEW_TASK flag is added, so context has to be an activity.
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(URL, url);
		intent.putExtra(ORIENTATION_PROTRAIT, portrait);
		context.startActivity(intent);
	}
}
