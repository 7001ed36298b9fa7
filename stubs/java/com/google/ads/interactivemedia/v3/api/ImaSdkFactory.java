// Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3): no ad is served; the ads
// loader reports an ad error so the content plays.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

/**
 * Creates the IMA objects.
 */
public class ImaSdkFactory {

	private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

	public static ImaSdkFactory getInstance() {
		return INSTANCE;
	}

	public ImaSdkSettings createImaSdkSettings() {
		return new ImaSdkSettings();
	}

	/**
	 * Context and settings are ignored here; IMA uses them.
	 */
	public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings) {
		return new AdsLoader();
	}

	public AdDisplayContainer createAdDisplayContainer() {
		return new AdDisplayContainer();
	}

	public AdsRequest createAdsRequest() {
		return new AdsRequest();
	}
}
