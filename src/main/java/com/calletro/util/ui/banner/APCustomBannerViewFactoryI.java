/*
 * Contract for creating an IAPBannerView from a Context and an APAdProvider.
 */
package com.calletro.util.ui.banner;

import android.content.Context;

import com.calletro.model.APAdProvider;

public interface APCustomBannerViewFactoryI 
{
	public IAPBannerView CreateCustomBannerView(Context context, APAdProvider adProvider);
}
