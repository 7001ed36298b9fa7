/*
 * Adapts the IAPBannerView lifecycle to a Google Ads SDK AdView of BANNER size, with an
 * AdMobBannerViewListener tied to the controller. startAd issues a new ad request each time,
 * stopAd stops loading, and refresh does both in that order. Pause and resume do nothing.
 */
package com.calletro.util.ui.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calletro.util.ui.banner.listener.AdMobBannerViewListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdMobBannerView  implements IAPBannerView{

	
	/**
	 * Protected so DoubleClickBannerView can replace it with a DFP view after this constructor has
	 * run.
	 */
	protected AdView mBannerAdView;

	public AdMobBannerView(Context context, String ad_unit_id, APBannerViewController controller){
		
		// The SDK constructor needs an Activity, so the context passed in must be one.
		mBannerAdView = new AdView ((Activity)context, AdSize.BANNER, ad_unit_id);
		
		setListener(new AdMobBannerViewListener(controller));
	}
	
	public void refresh(){
		stopAd();
		startAd();
	}
	
	
	@Override
	public void startAd() {
		AdRequest adRequest = new AdRequest();
		
	    mBannerAdView.loadAd(adRequest);
	}
	
	@Override
	public void stopAd() {
		mBannerAdView.stopLoading();
	}

	@Override
	public void resumeAd() {
		
	}

	@Override
	public void pauseAd() {
		
	}

	@Override
	public View getBannerView() {
		return mBannerAdView;
	}

	
	public void setListener (AdMobBannerViewListener adListener){
		mBannerAdView.setAdListener(adListener);
	}
	
}
