/*
 * Adapts IAPBannerView to the JustAd SDK view. The constructor attaches either a banner listener
 * or a rich-media listener, each holding the controller, according to the BannerViewType. The
 * factory then calls selectAd with the provider's URL before the controller starts the ad.
 * Lifecycle calls go straight to the SDK view.
 */
package com.calletro.util.ui.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.calletro.util.ui.banner.listener.JustAdBannerViewListener;
import com.calletro.util.ui.banner.listener.JustAdRichMediaViewListener;

import tv.justad.sdk.view.JustAdView;

public class JustAdBannerView implements IAPBannerView{

	private JustAdView adView;
	private String tag = getClass().getSimpleName();
	
	public JustAdBannerView(Context context ,APBannerViewController controller, APBannerView.BannerViewType bannerViewType ) {
		adView = new JustAdView(context);
		
		switch (bannerViewType) {
			case BANNER:
				setDelegate(new JustAdBannerViewListener(controller));
				break;
			case RICH_MEDIA:
				setDelegate(new JustAdRichMediaViewListener(controller));
				break;		
		}
	}
	
	/**
	 * There are two overloads, and the compiler picks one by the static type of the listener
	 * passed in.
	 */
	public void setDelegate(JustAdBannerViewListener delegate){
		adView.setDelegate(delegate);
	}
	
	public void setDelegate(JustAdRichMediaViewListener delegate){
		adView.setDelegate(delegate); 
	}
	
	/**
	 * Options are passed through unchanged, and the factory always sends an empty string.
	 */
	public void selectAd(String adURL,String options){
		adView.selectAd(adURL, options);
	}
	
	public void refresh(){
		
	}
	
	@Override
	public void startAd() {
		try {
			adView.startAd();
		} catch (Exception e) {
			// SDK exceptions are logged and swallowed, so lifecycle calls never throw to the
			// controller. A null exception message is logged as the text "null".
			Log.d(tag, String.valueOf(e.getMessage()));
		}
	}

	@Override
	public void resumeAd() {
		try {
			adView.resumeAd();
		} catch (Exception e) {
			Log.d(tag, String.valueOf(e.getMessage()));
		}
	}
	
	@Override
	public void pauseAd() {
		try {
			adView.pauseAd();
		} catch (Exception e) {
			Log.d(tag, String.valueOf(e.getMessage()));
		}
	}
	
	@Override
	public void stopAd() {
		// Stopping is done by pausing
		pauseAd();
	}

	@Override
	public View getBannerView() {
		return adView;
	}
	
}
