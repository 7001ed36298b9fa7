package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.calletro.billing.APStorefrontView;

/** "Learn more" on a storefront view's help dialog opens the billing help page. */
public class LearnMoreClickListener implements DialogInterface.OnClickListener {

	private final APStorefrontView storefront;
	private final Uri helpUri;

	public LearnMoreClickListener(APStorefrontView storefront, Uri helpUri) {
		this.storefront = storefront;
		this.helpUri = helpUri;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A view cannot start activities itself, so the storefront view's activity opens the help
		// URI; which button was pressed does not matter.
		storefront.activity.startActivity(new Intent(Intent.ACTION_VIEW, helpUri));
	}
}
