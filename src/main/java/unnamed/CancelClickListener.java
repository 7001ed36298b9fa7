package unnamed;

import android.app.Dialog;
import android.view.View;

import com.calletro.billing.APStorefront;
import com.calletro.util.APRater;

/** "No thanks" on the rating prompt (the rater never asks again) or the cancel button of the storefront (closes it). */
public class CancelClickListener implements View.OnClickListener {
	private APRater rater;
	private Dialog dialog;
	private APStorefront storefront;

	public CancelClickListener(APRater rater, Dialog dialog) {
		this.rater = rater;
		this.dialog = dialog;
	}

	public CancelClickListener(APStorefront storefront) {
		this.storefront = storefront;
	}

	@Override
	public void onClick(View v) {
		// The storefront constructor leaves rater and dialog null, so this branch must return
		// before they are used.
		if (storefront != null) {
			storefront.finish();
			return;
		}
		APRater.setDeclinedToRate(rater, true);
		// Saved right away so the declined choice outlasts the process.
		APRater.savePreferences(rater);
		dialog.dismiss();
	}
}
