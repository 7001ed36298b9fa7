// Stand-in for the AdMob/DFP 6.x SDK (com.google.ads.doubleclick): no real ad is ever loaded.
package com.google.ads.doubleclick;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

/**
 * A full-screen DFP ad. Each load tells the listener, on the main looper, that no ad was available
 * (NO_FILL), so it is never ready to show and the app moves on.
 */
public class DfpInterstitialAd implements Ad {

	private AdListener adListener;

	public DfpInterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onFailedToReceiveAd(DfpInterstitialAd.this, AdRequest.ErrorCode.NO_FILL);
				}
			}
		});
	}

	/** Shows nothing: no ad is ever received. */
	public void show() {
	}
}
