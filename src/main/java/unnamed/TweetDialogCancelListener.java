package unnamed;

import android.content.DialogInterface;

import com.calletro.util.twitter.TweetDialog;

/** Tells the tweet listener that the tweet dialog was cancelled (Cancel button or back key). */
public class TweetDialogCancelListener implements DialogInterface.OnCancelListener {
	private TweetDialog dialog;

	public TweetDialogCancelListener(TweetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface d) {
		// A dialog without a tweet listener just closes. The dismiss that follows a cancel still
		// runs.
		if (dialog.tweetListener != null) {
			dialog.tweetListener.onCancel();
		}
	}
}
