package unnamed;

import com.calletro.util.TwitterUtil;
import com.calletro.util.twitter.TweetDialog;
import com.calletro.util.twitter.TwitterTweetTask;

/** Sends the text confirmed in the tweet dialog and reports the outcome to the caller's listener. */
public class TweetDialogListener implements TweetDialog.TweetDialogListener {
	private TwitterUtil.TweetListener listener;

	public TweetDialogListener(TwitterUtil.TweetListener listener) {
		this.listener = listener;
	}

	@Override
	public void onTweet(String tweetText) {
		// The text is sent in the background. The task reports the result to the caller's
		// listener.
		new TwitterTweetTask(listener).execute(tweetText);
	}

	@Override
	public void onCancel() {
		// The caller may pass no listener, so this is checked here.
		if (listener != null) {
			listener.onCancel();
		}
	}
}
