package unnamed;

import android.os.Bundle;
import android.view.View;

import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.facebook.DialogListeners;
import com.calletro.util.ui.ShareDialog;
import com.facebook.FacebookException;

/** The Facebook button of the share dialog posts the dialog's feed data (logging in first when needed). */
public class ShareDialogFacebookClickListener implements View.OnClickListener {
	private ShareDialog dialog;

	public ShareDialogFacebookClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The feed data and activity are read from the dialog at click time, not when the listener
		// is built.
		FacebookUtil.postFeed(AppData.getFacebookAppId(), dialog.activity, dialog.fbFeed,
				new DialogListeners.APFacebookDialogListener() {
					@Override
					public void onComplete(Bundle values) {
						// Only a completed post counts as a share.
						ShareDialog.notifySuccess(dialog, ShareDialog.ShareTypes.Facebook);
					}

					@Override
					public void onCancel() {
						// The share dialog stays open for another choice.
					}

					@Override
					public void onError(FacebookException t) {
						// A failure shows a toast naming Facebook.
						ShareDialog.showFailureToastFor(dialog, ShareDialog.ShareTypes.Facebook);
					}
				});
	}
}
