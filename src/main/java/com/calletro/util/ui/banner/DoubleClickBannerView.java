/*
 * Google DFP banner that picks its ad size from the screen width in dp and the orientation, using
 * sizes from the DoubleClick configuration supplied by APDynamicConfiguration. It reuses the
 * AdMobBannerView lifecycle by putting a DfpAdView into the inherited field, so startAd, stopAd
 * and getBannerView all act on the DFP view.
 */
package com.calletro.util.ui.banner;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.banner.config.DoubleClickConfiguraionI;
import com.calletro.util.ui.banner.listener.AdMobBannerViewListener;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;

public class DoubleClickBannerView extends AdMobBannerView{

	public String TAG = getClass().getSimpleName();
	
	public DoubleClickBannerView(Context context, String ad_unit_id, APBannerViewController controller) {
		// The parent constructor first builds a plain AdView with its own listener. Both are
		// replaced below.
		super(context, ad_unit_id, controller);
		
		AdSize adSize = getCorrectAdSize(context);
		mBannerAdView = new DfpAdView ((Activity)context, adSize, ad_unit_id);
		
		setListener(new AdMobBannerViewListener(controller));
	}

	private void logAdSize(int w, int h){
		Log.d(TAG, "Selected Ad Size (" + w + "," + h + ")");
	}
	
	protected AdSize getCorrectAdSize(Context context){
		
		DoubleClickConfiguraionI configuration = APDynamicConfiguration.getDoubleClickConfiguration();
		
		//Use the AdSize for the correct size of your screen.
		AdSize  adsize = null;
		
		//get the resources and the metrics display
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Converts pixels to dp: 1080 px at density 3.0 gives 360 dp.
		float dpWidth = metrics.widthPixels / metrics.density;
		
		
		// get the orientation. 
		boolean portrait = OSUtil.isOrientationPortrait((Activity)context);
		
		// The checks run in order and a later match overwrites an earlier one, while a null size
		// from the configuration falls through to the next, smaller bucket. In portrait, 360 dp
		// selects the wide size, and 800 dp selects the tablet size unless that size is null.
		if (portrait){
			//
			// LARGE TABLETS
			//
			if (dpWidth >= 720){
				adsize = configuration.getPortraitTabletAdSize();
			}
			//
			// MINI TABLETS
			//
			if ((dpWidth >= 600 && dpWidth < 720) ||  adsize == null){
				adsize = configuration.getPortraitMiniTabletAdSize();
			}
			//
			// WIDE SCREENS
			//
			if ((dpWidth > 320 && dpWidth < 600) ||  adsize == null){
				adsize = configuration.getPortraitWideAdSize();
			}
			//
			// SMALL SCREENS
			//
			if (dpWidth <= 320 ||  adsize == null){
				adsize = configuration.getPortraitAdSize();
			}
		} else {
			//
			// LARGE TABLETS
			//
			if (dpWidth >= 1280){
				adsize = configuration.getLandscapeTabletAdSize();
			}			
			//
			// MINI TABLETS
			//
			if ((dpWidth >= 960 && dpWidth < 1280) ||  adsize == null){
				adsize = configuration.getLandscapeMiniTabletAdSize();
			}			
			//
			// SMART PHONES, 
			//
			if (dpWidth <= 960 ||  adsize == null){
				// At exactly 960 dp, the mini-tablet size chosen just above is overwritten here by
				// the landscape phone size.
				adsize = configuration.getLandscapeAdSize();
			}
		}
		
		// The size is only logged here, and a null size is returned as it is.
		if(adsize != null){
			int w = adsize.getWidth();
			int h = adsize.getHeight();
			logAdSize(w, h);
		}
		
		return adsize;
	}
	
}
