package unnamed;

import android.os.Bundle;

import com.calletro.util.TwitterUtil;
import com.calletro.util.exception.APException;
import com.calletro.util.twitter.TwitterAuthDialog;
import com.calletro.util.twitter.TwitterAuthTokenTask;
import com.calletro.util.twitter.TwitterDataService;

/** Receives the result of the Twitter authorization dialog opened by TwitterUtil and, on success, trades the verifier for an access token and then retries the tweet. */
public class AuthDialogListener implements TwitterAuthDialog.DialogListener {
	private TwitterUtil.TwitterAuthTaskListener taskListener;

	public AuthDialogListener(TwitterUtil.TwitterAuthTaskListener taskListener) {
		this.taskListener = taskListener;
	}

	@Override
	public void onComplete(Bundle values) {
		// A missing bundle or verifier is treated as a cancel, so the caller hears onCancel
		// instead of a token task starting.
		String verifier = values != null ? values.getString(TwitterDataService.OAUTH_VERIFIER) : null;
		if (verifier == null) {
			onCancel();
			return;
		}
		// Once the token is stored, TweetTaskListener calls tweet again, which now opens the
		// tweet dialog.
		new TwitterAuthTokenTask(new TwitterUtil.TweetTaskListener(taskListener.activity, taskListener.tweetText,
				taskListener.tweetUrl, taskListener.listener)).execute(verifier);
	}

	@Override
	public void onError(APException.APTwitterException e) {
		// The caller's listener is optional; without it, errors and cancels are dropped.
		if (taskListener.listener != null) {
			taskListener.listener.onError();
		}
	}

	@Override
	public void onCancel() {
		if (taskListener.listener != null) {
			taskListener.listener.onCancel();
		}
	}
}
