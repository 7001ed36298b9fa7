package unnamed;

import android.content.DialogInterface;

import com.calletro.util.TwitterUtil;

/** Releases the "Loading..." progress dialog of the auth flow once the authorization dialog closes. */
public class AuthDialogDismissListener implements DialogInterface.OnDismissListener {
	private TwitterUtil.TwitterAuthTaskListener taskListener;

	public AuthDialogDismissListener(TwitterUtil.TwitterAuthTaskListener taskListener) {
		this.taskListener = taskListener;
	}

	/**
	 * Runs however the auth dialog closes, whether completed, cancelled or failed, so the progress
	 * dialog is released on every path.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// The progress dialog was only hidden when the auth dialog appeared.
		taskListener.progressDialog.dismiss();
	}
}
