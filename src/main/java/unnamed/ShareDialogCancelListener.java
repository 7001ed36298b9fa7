package unnamed;

import android.content.DialogInterface;

import com.calletro.util.ui.ShareDialog;

/** Tells the share listener that the share dialog was cancelled (cancel button or back key). */
public class ShareDialogCancelListener implements DialogInterface.OnCancelListener {
	private ShareDialog dialog;

	public ShareDialogCancelListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface d) {
		// The cancel button and the back key both end here.
		ShareDialog.notifyCancel(dialog);
	}
}
