package unnamed;

import android.app.Dialog;
import android.view.View;

/** Closes the dialog the button sits in. */
public class DismissClickListener implements View.OnClickListener {

	private final Dialog dialog;

	public DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is ignored; the dialog given at construction is the one dismissed.
		dialog.dismiss();
	}
}
