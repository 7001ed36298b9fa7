package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.calletro.billing.APStorefront;

/** "Learn more" on a storefront error dialog opens the billing help page. */
public class LearnMoreListener implements DialogInterface.OnClickListener {

	private final APStorefront storefront;
	private final Uri helpUri;

	public LearnMoreListener(APStorefront storefront, Uri helpUri) {
		this.storefront = storefront;
		this.helpUri = helpUri;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The storefront starts the help page itself; the dialog and the button pressed are not
		// looked at.
		storefront.startActivity(new Intent(Intent.ACTION_VIEW, helpUri));
	}
}
