/*
 * Forwards AdMob banner events to the banner controller, reacting only to a failed load by asking
 * the controller to switch to its next ad provider; every other event is ignored.
 */
package com.calletro.util.ui.banner.listener;

import com.calletro.util.ui.banner.APBannerViewController;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

import java.lang.ref.WeakReference;

public class AdMobBannerViewListener implements AdListener {

	/**
	 * Held weakly so this listener does not keep the controller alive; once it is collected, a
	 * failed load is simply dropped.
	 */
	private WeakReference<APBannerViewController> bannerController;


	public AdMobBannerViewListener(APBannerViewController bannerViewController) {
		bannerController = new WeakReference<APBannerViewController>(bannerViewController);
	}

	@Override
	public void onDismissScreen(Ad ad) { }

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		if (bannerController.get()!=null) {
			bannerController.get().switchToNextProvider();
		}
	}

	@Override
	public void onLeaveApplication(Ad ad) {}

	@Override
	public void onPresentScreen(Ad ad) {}

	@Override
	public void onReceiveAd(Ad ad) {}

}
