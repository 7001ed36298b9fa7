/*
 * Abstract LinearLayout base whose nested BannerViewType tells JustAdBannerView which listener to
 * attach.
 */
package com.calletro.util.ui.banner;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class APBannerView extends LinearLayout {

	public static enum BannerViewType {
		BANNER,
		RICH_MEDIA 
	}
	
	public APBannerView(Context context) {
		super(context);
	}
	
}
