package com.calletro.model;

import java.util.List;

/**
 * The app's own (local) banners the account server lists.
 */
public class APBannersContainer extends APModel {

	/**
	 * Held as passed in, not copied, and may be null.
	 */
	protected List<APBanner> banners;

	public APBannersContainer(List<APBanner> banners) {
		this.banners = banners;
	}

	public List<APBanner> getBanners() {
		return banners;
	}
}
