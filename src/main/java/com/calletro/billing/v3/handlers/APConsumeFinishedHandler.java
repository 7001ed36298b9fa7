package com.calletro.billing.v3.handlers;

/**
 * Told how consuming a purchase (so that it can be bought again) ended.
 */
public interface APConsumeFinishedHandler {
	/**
	 * Neither callback gets the purchase, so the caller has to remember which one it consumed.
	 */
	public void onIabConsumeSucceeded();

	public void onIabConsumeFailed();
}
