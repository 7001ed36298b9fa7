/*
 * Supplies ad sizes to the banner library: the standard banner for portrait phones, 800×90 for
 * portrait tablets, and null for every other orientation and device class.
 */
package com.minotia.deportes.android;

import com.calletro.util.ui.banner.config.DoubleClickConfiguraionI;
import com.google.ads.AdSize;

public class DoubleClickConfiguration implements DoubleClickConfiguraionI {

	@Override
	public AdSize getPortraitAdSize() {

		return AdSize.BANNER;
	}

	@Override
	public AdSize getPortraitWideAdSize() {
		return null;
	}

	@Override
	public AdSize getPortraitTabletAdSize() {

		return new AdSize(800, 90);
	}

	@Override
	public AdSize getLandscapeAdSize() {
		return null;
	}

	@Override
	public AdSize getLandscapeTabletAdSize() {
		return null;
	}

	@Override
	public AdSize getLandscapeMiniTabletAdSize() {
		return null;
	}

	@Override
	public AdSize getPortraitMiniTabletAdSize() {
		return null;
	}

}
