package unnamed;

import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.twitter.TweetDialog;

/** Finishes the tweet dialog's setup once the URL shortener has answered, so the short link goes with the tweet. */
public class TweetUrlShortenListener implements AsyncTaskListener<String> {
	private TweetDialog dialog;

	public TweetUrlShortenListener(TweetDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Nothing is shown while the link is shortened.
	 */
	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(String shortUrl) {
		// The shortener returns null or an error text when it fails; the buttons are wired anyway.
		TweetDialog.setUpDialog(dialog, StringUtil.isEmpty(shortUrl) || shortUrl.contains("error") ? null : shortUrl);
	}

	@Override
	public void handleException(Exception e) {
		// A failed shortening still wires the buttons, only without a link. The tweet then goes
		// out as the bare text.
		TweetDialog.setUpDialog(dialog, null);
	}
}
