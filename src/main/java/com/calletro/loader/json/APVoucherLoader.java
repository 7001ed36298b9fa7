package com.calletro.loader.json;

import com.calletro.model.APModel;
import com.calletro.model.APVoucher;

/**
 * Wrapper that Gson fills for each entry of an end user profile's "vouchers" list, whose items
 * are objects of the form {"voucher": {...}}.
 */
public class APVoucherLoader extends APLoader {
	public APVoucher voucher;

	/**
	 * No-argument constructor for Gson.
	 */
	public APVoucherLoader() {}

	@Override
	public APModel getBean() {
		return voucher;
	}

	@Override
	protected void handleLoadResult(APLoader loadedLoader) {
		// The loaded bean must be an APVoucher, or this cast throws.
		voucher = (APVoucher) loadedLoader.getBean();
	}
}
