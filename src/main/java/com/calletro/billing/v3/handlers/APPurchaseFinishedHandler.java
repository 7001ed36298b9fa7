package com.calletro.billing.v3.handlers;

import unnamed.Purchase;

/**
 * Told how a purchase flow in Google Play ended: with the purchase, or without one.
 */
public interface APPurchaseFinishedHandler {
	public void onIabPurchaseSucceeded(Purchase purchase);

	/**
	 * Takes no arguments, so a cancelled flow and a failed one look the same here.
	 */
	public void onIabPurchaseFailed();
}
