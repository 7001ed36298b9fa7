/*
 * Loads a right-side banner, only on large or extra-large screens. It reads a banner URL from the
 * account extension "feed_right_banner" and, when that URL is present, starts an APCategoryLoader
 * with the account and broadcaster ids. A RightBannerLoadCallback receives the result together
 * with the target layout and context. Smaller screens, or an account without the extension, leave
 * the layout untouched.
 */
package com.calletro.feed.util;

import android.content.Context;
import android.view.ViewGroup;

import com.calletro.loader.json.APCategoryLoader;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;

import unnamed.RightBannerLoadCallback;

public class FeedLayoutUtil {

	public static void loadRightLogo(Context cxt, ViewGroup layout) {
		if(OSUtil.isLargeScreen(cxt) || OSUtil.isXLargeScreen(cxt)) {
			String categoryLoaderUrl = (String)AppData.getAPAccount().getExtension("feed_right_banner");
			if(categoryLoaderUrl != null) {
				APCategoryLoader categoryLoader = new APCategoryLoader(new RightBannerLoadCallback(layout, cxt), categoryLoaderUrl, AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"));
				categoryLoader.loadBean();
			}
		}

	}

	private static final String openInBrowserKey = "open_in_browser";

}
