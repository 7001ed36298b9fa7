/*
 * Chooses an ad provider from the account's configured list, builds a banner view and an optional
 * rich-media view for it through APBannerViewFactory, and places them in containers the caller
 * supplies. The controller hands itself to each view, so their listeners hold a reference to it,
 * and switchToNextProvider is the public way to move on to the next provider. Views are created in
 * the constructor, but nothing is shown until displayBanner, displayBanners or displayRichMedia is
 * called. After that, pause, resume, stop and refresh are forwarded to whichever views exist, and
 * a null view is skipped in each of them.
 */
package com.calletro.util.ui.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.model.APAdProvider;
import com.calletro.util.AppData;

import java.util.List;

public class APBannerViewController {
	
	private List<APAdProvider> adProviders ;
	private APAdProvider currentProvider;
	/**
	 * Position of currentProvider in adProviders. It is set to 0 at construction and only moves
	 * forward, up to size-1.
	 */
	private int providerIndex;
	
	private IAPBannerView bannerView;
	private IAPBannerView richMediaView;
	private boolean ready;
	
	private ViewGroup bannerContainer;
	private ViewGroup richMediaContainer;
	
	private APLocalBannerOnClickCallback clickCallback;
	private Context context;
	
	private String  adUnitId;
	private String  adUnitExtra;
	
	public APBannerViewController(Context context, ViewGroup bannerContainer) {
		this(context, bannerContainer, null);
	}
	
	public APBannerViewController(Context context, ViewGroup bannerContainer, APLocalBannerOnClickCallback clickCallback) {
		this(context, bannerContainer,clickCallback,null);
	}
	
	public APBannerViewController(Context context, ViewGroup bannerContainer, APLocalBannerOnClickCallback clickCallback, ViewGroup richMediaContainer) {
		this(context,bannerContainer,clickCallback,richMediaContainer,null,null);
	}
	
	/**
	 * Every shorter constructor delegates here, passing null for the arguments it lacks. The
	 * factory uses adUnitId and adUnitExtra only in its Google branch.
	 */
	public APBannerViewController(Context context, ViewGroup bannerContainer, APLocalBannerOnClickCallback clickCallback, ViewGroup richMediaContainer, String  adUnitId, String  adUnitExtra) {
		this.context 			= context;
		this.bannerContainer 	= bannerContainer;
		this.clickCallback 		= clickCallback;
		this.richMediaContainer = richMediaContainer;
		this.adUnitId			= adUnitId;
		this.adUnitExtra		= adUnitExtra;
		
		// If the account has no providers, currentProvider stays null and neither view is created,
		// so every display call does nothing.
		this.adProviders = AppData.getInstace().getAccount().getAdProviders();
		
		// Start with the first configured provider
		selectFirstProvider();
		
		
		createBannerView();
		// Rich media is built only when a container was supplied, and the factory returns null for
		// every provider type except JustAd.
		if(currentProvider != null && this.richMediaContainer != null){
			richMediaView = APBannerViewFactory.getInstance().getRichMediaView(this.context, this, this.richMediaContainer , currentProvider.getType());
		}
	}
	
	private void selectFirstProvider(){
		if ( adProviders.size() > 0 ){
			currentProvider = adProviders.get(0);
			providerIndex = 0;
		}
	}
	
	/**
	 * Internal methods
	 */
	private void createBannerView(){
		if(currentProvider != null){
			this.bannerView = APBannerViewFactory.getInstance().getBannerView(this.context, this, currentProvider.getType(), clickCallback,adUnitId,adUnitExtra);
		}
	}
	
	private void createRichMediaView(){
		if(currentProvider != null && richMediaContainer != null){
			this.richMediaView = APBannerViewFactory.getInstance().getRichMediaView(this.context, this, this.richMediaContainer , currentProvider.getType());
		}
	}
	
	public void displayBanner() {
		if(bannerView != null) {
			// The container is emptied first so it holds only the current banner, and startAd runs
			// after the view has been added.
			bannerContainer.removeAllViews();
			bannerContainer.addView(bannerView.getBannerView());
			bannerView.startAd();
		}
	}
	
	public void displayBanners() {
		displayBanner();
		displayRichMedia();
	}
	
	public void displayRichMedia() {
		if(richMediaView != null) {
			// Like displayBanner, this clears the container first, so calling it twice does not
			// add the same view twice.
			richMediaContainer.removeAllViews();
			richMediaContainer.addView(richMediaView.getBannerView());
			richMediaView.startAd();
		}
	}
	
	public void hideRichMedia(){
		richMediaContainer.setVisibility(View.GONE);
	}
	
	public void pauseBanners() {
		if(bannerView != null) {
			bannerView.pauseAd();
		}
		
		if(richMediaView != null) {
			richMediaView.pauseAd();
		}
	}
	
	/**
	 * Clears the old container and swaps in the new one, but does not put the banner into it. Call
	 * displayBanner afterwards to show the banner there.
	 */
	public void refreshBannerContainer(ViewGroup aContainer){
		if(bannerContainer != null){
			bannerContainer.removeAllViews();
		}
		
		bannerContainer = aContainer;
	}
	
	public void refreshBanners(){
		if(bannerView != null){
			bannerView.refresh();
		}
		if(richMediaView != null){
			richMediaView.refresh();
		}
	}
	
	/**
	 * Same as refreshBannerContainer, but for the rich-media container.
	 */
	public void refreshRichMediaContainer(ViewGroup aContainer){
		if(richMediaContainer!=null){
			richMediaContainer.removeAllViews();
		}
		
		richMediaContainer= aContainer;
		
	}
	
	public void replaceBanner(String adUnitId){
		this.adUnitId = adUnitId;
		
		bannerContainer.removeAllViews();
		// The new adUnitId reaches the factory only through createBannerView, so the banner is
		// rebuilt for the current provider rather than reconfigured.
		createBannerView();
		displayBanner();
	}
	
	
	public void resumeBanners() {
		if(bannerView != null) {
			bannerView.resumeAd();
		}
		
		if(richMediaView != null) {
			richMediaView.resumeAd();
		}
	}
	
	/**
	 * Unlike refreshBannerContainer, this leaves the previous container holding whatever it
	 * showed.
	 */
	public void setBannerContainer(ViewGroup aContainer){
		this.bannerContainer = aContainer;
	}
	
	public void setRichMediaActive(boolean active){
		
	}
	
	public void stopBanners() {
		if(bannerView != null) {
			bannerView.stopAd();
		}
		
		if(richMediaView != null) {
			richMediaView.stopAd();
		}
	}
	
	public void switchToNextProvider(){
		// Stops at the last provider: with 3 providers the index goes 0 to 1 to 2, and further
		// calls do nothing. Only the banner is replaced, so the rich-media view stays with the
		// earlier provider.
		if(providerIndex < adProviders.size()-1 ){
			currentProvider = adProviders.get(providerIndex+1);
			providerIndex++;
			
			// Create a new banner with the next provider
			bannerView = APBannerViewFactory.getInstance().getBannerView(this.context, this, currentProvider.getType(), clickCallback,adUnitId,adUnitExtra);
			displayBanner();
		}
	}
}
