package unnamed;

import android.view.View;

import com.calletro.util.TwitterUtil;
import com.calletro.util.ui.ShareDialog;

/** The Twitter button of the share dialog tweets the dialog's tweet text (logging in first when needed). */
public class ShareDialogTweetClickListener implements View.OnClickListener {
	private ShareDialog dialog;

	public ShareDialogTweetClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// With no tweet data, an empty text is tweeted.
		String text = dialog.tweetData != null ? dialog.tweetData.getText() : "";
		TwitterUtil.tweet(dialog.activity, text, new TwitterUtil.TweetListener() {
			@Override
			public void onSuccess() {
				// Only a posted tweet is reported as a share.
				ShareDialog.notifySuccess(dialog, ShareDialog.ShareTypes.Twitter);
			}

			@Override
			public void onCancel() {
				// The share dialog stays open for another choice.
			}

			@Override
			public void onError() {
				// A failure shows a toast naming Twitter.
				ShareDialog.showFailureToastFor(dialog, ShareDialog.ShareTypes.Twitter);
			}
		});
	}
}
