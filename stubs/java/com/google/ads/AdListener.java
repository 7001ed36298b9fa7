// Stand-in for the AdMob/DFP 6.x SDK (com.google.ads): no real ad is ever loaded.
package com.google.ads;

/**
 * Hears what became of an ad request. With this stand-in only onFailedToReceiveAd is ever called.
 */
public interface AdListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
