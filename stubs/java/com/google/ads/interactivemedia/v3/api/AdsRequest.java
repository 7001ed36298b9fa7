// Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3): no ad is served; the ads
// loader reports an ad error so the content plays.
package com.google.ads.interactivemedia.v3.api;

/**
 * One request for the ads of an ad tag.
 */
public class AdsRequest {

	private String adTagUrl;
	private AdDisplayContainer adDisplayContainer;

	public void setAdTagUrl(String adTagUrl) {
		this.adTagUrl = adTagUrl;
	}

	public void setAdDisplayContainer(AdDisplayContainer adDisplayContainer) {
		this.adDisplayContainer = adDisplayContainer;
	}

	String getAdTagUrl() {
		return adTagUrl;
	}
}
