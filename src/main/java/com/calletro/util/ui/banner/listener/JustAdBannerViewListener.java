/*
 * Forwards JustAd banner errors to the banner controller, which then falls back to its next ad
 * provider. Start and stop events only run the base delegate behaviour. The controller is held
 * weakly.
 */
package com.calletro.util.ui.banner.listener;

import android.util.Log;

import com.calletro.util.ui.banner.APBannerViewController;

import java.lang.ref.WeakReference;

import tv.justad.sdk.view.JustAdView;
import tv.justad.sdk.view.JustAdViewDelegate;

public class JustAdBannerViewListener extends JustAdViewDelegate {

	private WeakReference<APBannerViewController> bannerController;


	/**
	 * With this constructor the reference stays null, which is why AdError checks it before use
	 * and then only logs the error.
	 */
	public JustAdBannerViewListener() {}

	public JustAdBannerViewListener(APBannerViewController bannerViewController) {
		bannerController = new WeakReference<APBannerViewController>(bannerViewController);
	}

	public void AdError(JustAdView adView, String error) {
		Log.d(this.getClass().getSimpleName(), error);
		if (bannerController != null && bannerController.get()!=null) {
			bannerController.get().switchToNextProvider();
		}
	}

	@Override
	public void AdStarted(JustAdView adView) {
		super.AdStarted(adView);
	}


	@Override
	public void AdStopped(JustAdView adView) {
		super.AdStopped(adView);
	}
}
