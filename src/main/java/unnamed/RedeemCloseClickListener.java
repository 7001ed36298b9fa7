package unnamed;

import android.view.View;

import com.calletro.billing.APRedeem;

/** The redeem page's close button closes it (its onDestroy reports the item). */
public class RedeemCloseClickListener implements View.OnClickListener {

	private final APRedeem redeem;

	public RedeemCloseClickListener(APRedeem redeem) {
		this.redeem = redeem;
	}

	@Override
	public void onClick(View v) {
		// Nothing else is done here, so the item is reported only through onDestroy.
		redeem.finish();
	}
}
