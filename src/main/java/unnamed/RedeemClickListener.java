package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calletro.billing.APRedeem;
import com.calletro.billing.APStorefront;
import com.calletro.billing.APStorefrontView;
import com.calletro.util.StringUtil;

/** The storefront's redeem button opens the redeem page (APRedeem) for the item being sold. */
public class RedeemClickListener implements View.OnClickListener {

	private final Context context;
	private final String redeemUrl;
	private final String itemId;
	private final boolean isChannel;

	/** From the storefront screen; the item comes from its launch intent. The description is not shown by the redeem page. */
	public RedeemClickListener(APStorefront storefront, String redeemUrl, String description) {
		// The storefront is an activity, so it serves as the context for starting APRedeem.
		this.context = storefront;
		this.redeemUrl = redeemUrl;
		this.itemId = storefront.getIntent().getStringExtra("vodItemId");
		this.isChannel = APStorefront.isChannel(storefront);
	}

	/** From a storefront view. */
	public RedeemClickListener(APStorefrontView storefront, String redeemUrl) {
		this.context = storefront.activity;
		this.redeemUrl = redeemUrl;
		this.itemId = APStorefrontView.getItemId(storefront);
		// Items opened from a storefront view are always sent as not being a channel.
		this.isChannel = false;
	}

	@Override
	public void onClick(View v) {
		// Without a redeem URL the button does nothing.
		if (StringUtil.isEmpty(redeemUrl)) {
			return;
		}
		Intent intent = new Intent(context, APRedeem.class);
		intent.putExtra("redeemCodeUrl", redeemUrl);
		// itemId is null when the launch intent had no vodItemId extra; it is passed on as is.
		intent.putExtra("vodItemId", itemId);
		intent.putExtra("ITEM_IS_CHANNEL", isChannel);
		context.startActivity(intent);
	}
}
