package unnamed;

import android.content.DialogInterface;

import com.calletro.util.TwitterUtil;

/** Reports a cancelled Twitter authorization dialog (back key) to the tweet listener. */
public class AuthDialogCancelListener implements DialogInterface.OnCancelListener {
	private TwitterUtil.TwitterAuthTaskListener taskListener;

	public AuthDialogCancelListener(TwitterUtil.TwitterAuthTaskListener taskListener) {
		this.taskListener = taskListener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (taskListener.listener != null) {
			taskListener.listener.onCancel();
		}
	}
}
