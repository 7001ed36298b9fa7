/*
 * Ties a JustAd rich-media view's lifecycle to the banner controller: an error hides the rich
 * media, a start marks it active and a stop marks it inactive. The controller is held weakly, and
 * each callback skips the controller if it is absent or collected.
 */
package com.calletro.util.ui.banner.listener;

import android.util.Log;

import com.calletro.util.ui.banner.APBannerViewController;

import java.lang.ref.WeakReference;

import tv.justad.sdk.view.JustAdView;
import tv.justad.sdk.view.JustAdViewDelegate;

public class JustAdRichMediaViewListener extends JustAdViewDelegate {

	private WeakReference<APBannerViewController> bannerController;


	/**
	 * Leaves the reference null, so the callbacks only log and run the base delegate behaviour.
	 */
	public JustAdRichMediaViewListener() {}

	public JustAdRichMediaViewListener(APBannerViewController bannerViewController) {
		bannerController = new WeakReference<APBannerViewController>(bannerViewController);
	}

	public void AdError(JustAdView adView, String error) {
		Log.d(this.getClass().getSimpleName(), error);
		if (bannerController != null && bannerController.get()!=null) {
			bannerController.get().hideRichMedia();
		}
	}

	@Override
	public void AdStarted(JustAdView adView) {
		super.AdStarted(adView);
		if (bannerController != null && bannerController.get()!=null) {
			bannerController.get().setRichMediaActive(true);
		}
	}

	@Override
	public void AdStopped(JustAdView adView) {
		super.AdStopped(adView);
		if (bannerController != null && bannerController.get()!=null) {
			bannerController.get().setRichMediaActive(false);
		}
	}

}
