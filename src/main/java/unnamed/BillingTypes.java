package unnamed;

/** The market billing service's response codes and purchase states, sent over intents as ordinals. */
public class BillingTypes {

	/** Response codes of the market billing service, in the order of their int values. */
	public enum ResponseCode {
		/**
		 * Order matters: each ordinal is the service's int code, so adding or reordering constants
		 * changes the mapping.
		 */
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR;

		/** The code with the given int value; an unknown value is RESULT_ERROR. */
		public static ResponseCode valueOf(int index) {
			ResponseCode[] values = values();
			// Out-of-range values, such as -1 for a missing code, become RESULT_ERROR instead of
			// throwing.
			if (index < 0 || index >= values.length) {
				return RESULT_ERROR;
			}
			return values[index];
		}
	}

	/** States of a purchase in the signed purchase data, in the order of their int values. */
	public enum PurchaseState {
		PURCHASED,
		CANCELED,
		REFUNDED;

		/** The state with the given int value; an unknown value counts as CANCELED. */
		public static PurchaseState valueOf(int index) {
			PurchaseState[] values = values();
			if (index < 0 || index >= values.length) {
				// An unknown state is never taken as a purchase.
				return CANCELED;
			}
			return values[index];
		}
	}
}
