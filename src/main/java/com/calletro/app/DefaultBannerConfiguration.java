/*
 * Default banner setup that shows no banners: each panel it is given is collapsed by setting its
 * layout height to zero, while the crossmates panel is left as it is.
 */
package com.calletro.app;

import android.content.Context;
import android.view.ViewGroup;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;

@Keep
@KeepPublicClassMemberNames
public class DefaultBannerConfiguration implements BannersConfigurationI {

	public void populateGenericAppMainActivityBanners(Context context, ViewGroup mainActivityBannersPanel) {
		// The panel must already have layout params, since getLayoutParams() is used without a
		// null check.
		mainActivityBannersPanel.getLayoutParams().height = 0;
	}
	
	public void populateCrossmatesBanners(Context context, ViewGroup bannersPanel) {
		//do nothing - default is no banners in crouss mates

	}
	
	@Override
	public void populateFeedBanners(Context context, ViewGroup feedActivityBannersPanel) {
		feedActivityBannersPanel.getLayoutParams().height = 0;
		
	}
	
	@Override
	public void populateGenericAppShowActivityBanners(Context context, ViewGroup showActivityBannersPanel, String dataId) {
		showActivityBannersPanel.getLayoutParams().height = 0;
		
	}

}
