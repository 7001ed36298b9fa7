/*
 * Singleton that turns an ad provider type into a ready IAPBannerView, reading the provider's
 * settings from AppData and choosing tablet or phone values through OSUtil.isXLargeScreen. Banner
 * views cover the local Calletro banners, the Google networks, JustAd, and custom providers built
 * by APDynamicConfiguration, while rich media is produced only for JustAd. An unsupported type, or
 * a Google provider whose ad type is unrecognised, yields null, which the controller treats as
 * having no view. Each banner view returned gets centred fill-parent layout params before the
 * caller adds it to a container.
 */
package com.calletro.util.ui.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.model.APAdProvider;
import com.calletro.model.APAdProviderType;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

public class APBannerViewFactory {

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static APBannerViewFactory instance = new APBannerViewFactory();
	
	private APBannerViewFactory() {}
	public static APBannerViewFactory getInstance(){
		return instance;
	}
	
	public IAPBannerView getBannerView(Context context, APBannerViewController controller, APAdProviderType type, APLocalBannerOnClickCallback clickCallback, String  adUnitId, String  adUnitExtra){
		
		IAPBannerView bannerView = null;
		
		switch(type){
		
			case Calletro:
				// Local banners are always built in portrait. The cast below needs any non-null
				// clickCallback to also implement APLocalBannerView.OnClickCallback. Calling load
				// starts fetching banners right away.
				bannerView = new APLocalBannerView(context,false);
				((APLocalBannerView)bannerView).setClickCallback((APLocalBannerView.OnClickCallback)clickCallback);
				((APLocalBannerView)bannerView).load();
				break;
			case Google:
				
				// adProvider is declared here and reused by the later cases, because all switch
				// cases share one scope.
				APAdProvider adProvider = AppData.getAdProvider(type);
				
				String ad_unit_id = "";
				if(OSUtil.isXLargeScreen(context)){
					ad_unit_id  = adProvider.getAndroid_tablet_ad_unit_id();
				}else{
					ad_unit_id  = adProvider.getAndroid_smartphone_ad_unit_id();
				}
				
				// An id that StringUtil.isEmpty rejects is replaced with the empty string before
				// it is passed on.
				if(StringUtil.isEmpty(ad_unit_id )){
					ad_unit_id  = "";
				}
				
				// The configured id goes through StringUtil.replaceExpression with adUnitExtra
				// only when the caller passed an ad unit id. Otherwise the configured id is used
				// as it is.
				if(adUnitId != null){
					ad_unit_id = StringUtil.replaceExpression(ad_unit_id, adUnitId , adUnitExtra);
				}

				String adType = adProvider.getGoogle_ad_type();
				
				// Any other Google ad type leaves bannerView null, so no Google banner is shown.
				if("admob".equals(adType) ){
					bannerView = new AdMobBannerView(context, ad_unit_id, controller);
				}
				else if("double_click_dfp".equals(adType)){
					bannerView = new DoubleClickBannerView(context, ad_unit_id, controller);
				}
				
				break;
			case JustAd:
				// The JustAd view is created first and then pointed at the tablet or phone banner
				// URL, with empty options.
				bannerView = new JustAdBannerView(context, controller, APBannerView.BannerViewType.BANNER);
				
				adProvider  = AppData.getAdProvider(type);
				
				String banner_url = "";
				if(OSUtil.isXLargeScreen(context)){
					banner_url = adProvider.getBanner_url_ipad();
				}else{
					banner_url = adProvider.getBanner_url_iphone();
				}
				
				
				((JustAdBannerView)bannerView).selectAd(banner_url, ""); 
				
				break;
			case Custom:
				
				adProvider  = AppData.getAdProvider(type);
			    bannerView = APDynamicConfiguration.getCustomBannerView(context, adProvider);
				break;
			default:
				break;
		}
		
		if (bannerView != null) {
			// Fill-parent in both directions with centre gravity, so the view takes up the whole
			// container it is added to.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			params.gravity = Gravity.CENTER;
			bannerView.getBannerView().setLayoutParams(params);	
		}
		
		return bannerView;
	}
	
	public IAPBannerView getRichMediaView(Context context, APBannerViewController controller, ViewGroup richMediaContainer, APAdProviderType type){
		
		IAPBannerView bannerView = null;
		
		switch(type){
		
			case JustAd:
				
				APAdProvider adProvider  = AppData.getAdProvider(type);
				
				// Unlike the banner case, the JustAd view gets the application context here, while
				// the passed context is still used for the screen-size check.
				bannerView = new JustAdBannerView(context.getApplicationContext(), controller, APBannerView.BannerViewType.RICH_MEDIA);
				
				String rich_media_url = "";
				if(OSUtil.isXLargeScreen(context)){
					rich_media_url = adProvider.getRich_media_url_ipad();
				}else{
					rich_media_url = adProvider.getRich_media_url_iphone();
				}
				
				((JustAdBannerView)bannerView).selectAd(rich_media_url, "");
				break;
			default:
				// Only JustAd provides rich media
				break;
		}
		
		return bannerView;
	}
	
}
