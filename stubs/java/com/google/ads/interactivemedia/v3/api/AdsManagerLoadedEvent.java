// Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3): no ad is served; the ads
// loader reports an ad error so the content plays.
package com.google.ads.interactivemedia.v3.api;

/**
 * Hands over the manager of loaded ads.
 */
public interface AdsManagerLoadedEvent {

	AdsManager getAdsManager();
}
