// Stand-in for the AdMob/DFP 6.x SDK (com.google.ads.doubleclick): no real ad is ever loaded.
package com.google.ads.doubleclick;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * A DFP banner view; like {@link AdView} it reports NO_FILL for every load.
 */
public class DfpAdView extends AdView {

	public DfpAdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity, adSize, adUnitId);
	}

	public DfpAdView(Activity activity, AdSize[] adSizes, String adUnitId) {
		super(activity, adSizes[0], adUnitId);
	}
}
