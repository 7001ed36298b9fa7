package unnamed;

import android.database.Cursor;

import com.calletro.util.database.APPurchaseHistoryDBHandler;

/** One row of the local purchase history: an in-app purchase and how far its verification and consumption got. */
public class PurchaseHistoryEntry {

	/** The steps a purchase goes through, stored by name in the purchase_status column. */
	public enum PurchaseStatus {
		PURCHASE_STARTED, VERIFICATION_STARTED, VERIFIED, CONSUMED
	}

	/** The row's "_id"; null for an entry not yet inserted. */
	public String id;
	public String orderId;
	public String productId;
	/** Status of the entry; status holds the same value for the storefront screens. */
	public PurchaseStatus purchaseStatus;
	public PurchaseStatus status;
	public String voucherParams;
	public String voucherDomainId;
	public String signature;
	public String timeStamp;

	/** A new entry, not yet stored; status is the PurchaseStatus name. */
	public static PurchaseHistoryEntry createPurchaseHistoryEntry(String orderId, String productId, String status,
			String signature, String timeStamp, String voucherDomainId, String voucherParams) {
		PurchaseHistoryEntry entry = new PurchaseHistoryEntry();
		entry.orderId = orderId;
		entry.productId = productId;
		// valueOf throws IllegalArgumentException for a name that is not a PurchaseStatus
		// constant, and NullPointerException for null; neither is caught here.
		entry.purchaseStatus = PurchaseStatus.valueOf(status);
		entry.status = entry.purchaseStatus;
		entry.signature = signature;
		entry.timeStamp = timeStamp;
		entry.voucherDomainId = voucherDomainId;
		entry.voucherParams = voucherParams;
		return entry;
	}

	/** The entry at the cursor's current row, or null when the cursor has no row there; the cursor is closed. */
	public static PurchaseHistoryEntry getPurchaseHistoryEntryFromCursor(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		try {
			// Checked before reading, so a cursor not yet moved to a row, or moved past the last
			// one, gives null instead of an exception from getString.
			if (cursor.isBeforeFirst() || cursor.isAfterLast()) {
				return null;
			}
			PurchaseHistoryEntry entry = new PurchaseHistoryEntry();
			// getColumnIndexOrThrow throws IllegalArgumentException when the query left a column
			// out; the finally block still closes the cursor.
			entry.id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
			entry.orderId = cursor.getString(cursor.getColumnIndexOrThrow(APPurchaseHistoryDBHandler.ORDER_ID));
			entry.productId = cursor.getString(cursor.getColumnIndexOrThrow(APPurchaseHistoryDBHandler.PRODUCT_ID));
			// A stored status name that is no longer a constant makes valueOf throw.
			entry.purchaseStatus = PurchaseStatus.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(APPurchaseHistoryDBHandler.PURCHASE_STATUS)));
			entry.status = entry.purchaseStatus;
			entry.voucherParams = cursor.getString(cursor.getColumnIndexOrThrow(APPurchaseHistoryDBHandler.VOUCHER_PARAMS));
			entry.voucherDomainId = cursor.getString(cursor.getColumnIndexOrThrow(APPurchaseHistoryDBHandler.VOUCHER_DOMAIN_ID));
			entry.signature = cursor.getString(cursor.getColumnIndexOrThrow(APPurchaseHistoryDBHandler.SIGNATURE));
			entry.timeStamp = cursor.getString(cursor.getColumnIndexOrThrow(APPurchaseHistoryDBHandler.TIME_STAMP));
			return entry;
		} finally {
			cursor.close();
		}
	}
}
