package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.calletro.billing.APStorefrontView;

/** OK on the "market not initialized" dialog: with no store to buy from, the storefront view is taken away. */
public class MarketNotInitClickListener implements DialogInterface.OnClickListener {

	private final APStorefrontView storefront;

	public MarketNotInitClickListener(APStorefrontView storefront) {
		this.storefront = storefront;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before the view is hidden.
		dialog.dismiss();
		// The whole view is hidden, so none of its buy buttons stay reachable.
		storefront.setVisibility(View.GONE);
	}
}
