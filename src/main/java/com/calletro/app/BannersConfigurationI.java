package com.calletro.app;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Each callback fills a banner panel at one point in the screen life cycle; implementations may
 * hide the panel instead.
 */
public interface BannersConfigurationI {

	//when main activity loaded
	void populateGenericAppMainActivityBanners(Context context, ViewGroup mainActivityBannersPanel);

	//When Feed is loaded
	void populateFeedBanners(Context context, ViewGroup feedActivityBannersPanel);

	//when crossmates menu activity loaded
	void populateCrossmatesBanners(Context context, ViewGroup bannersPanel);

	//show panel banners - such as marquis
	void populateGenericAppShowActivityBanners(Context context, ViewGroup showActivityBannersPanel, String dataId);

}
