package unnamed;

import android.view.View;

import com.calletro.util.ui.ShareDialog;

/** The cancel button of the share dialog cancels it, which tells the share listener. */
public class ShareDialogCancelClickListener implements View.OnClickListener {
	private ShareDialog dialog;

	public ShareDialogCancelClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// cancel() rather than dismiss(), so the cancel listener runs and tells the share
		// listener.
		dialog.cancel();
	}
}
