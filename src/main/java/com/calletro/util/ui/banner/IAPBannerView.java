/*
 * Lifecycle contract the controller drives, plus the View it places in a container.
 */
package com.calletro.util.ui.banner;

import android.view.View;

public interface IAPBannerView {
	
	public void startAd();
	public void resumeAd();
	public void pauseAd();
	public void stopAd();
	
	public void refresh();
	
	public View getBannerView();
	
}
