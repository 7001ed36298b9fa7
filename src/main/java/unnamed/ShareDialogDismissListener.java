package unnamed;

import android.content.DialogInterface;

import com.calletro.util.ui.ShareDialog;

/** Drops the share data once the share dialog closes, so a closed dialog keeps no feed, tweet or mail. */
public class ShareDialogDismissListener implements DialogInterface.OnDismissListener {
	private ShareDialog dialog;

	public ShareDialogDismissListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface d) {
		// This also runs after a cancel, since cancelling a dialog dismisses it.
		dialog.setShareData(null, null, null);
	}
}
