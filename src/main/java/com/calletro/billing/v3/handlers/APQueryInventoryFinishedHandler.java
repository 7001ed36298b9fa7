package com.calletro.billing.v3.handlers;

import unnamed.Purchase;

/**
 * Told what the inventory query found: no purchases, a failure, or each purchase not consumed
 * yet (the handler returns whether it took care of it).
 */
public interface APQueryInventoryFinishedHandler {
	/**
	 * An empty inventory is told apart from a failed query and is not an error.
	 */
	public void onInventoryEmpty();

	public void onInventoryQueryFailed();

	public boolean onUnconsumedPurchaseFound(Purchase purchase);
}
