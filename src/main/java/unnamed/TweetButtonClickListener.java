/*
 * Serves two screens, chosen by which constructor ran. With a tweet dialog, it closes the dialog
 * and hands the final text to the dialog's tweet listener. With a Twitter search view, it starts a
 * tweet prefilled with the account's hashtag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.twitter.TweetDialog;
import com.calletro.util.ui.TwitterSearchView;

/** The Tweet button: in TweetDialog it sends the edited text (plus the short link), in TwitterSearchView it starts a tweet with the account's hashtag. */
public class TweetButtonClickListener implements View.OnClickListener {
	private TweetDialog dialog;
	private String url;
	private TwitterSearchView searchView;

	public TweetButtonClickListener(TweetDialog dialog, String url) {
		this.dialog = dialog;
		this.url = url;
	}

	public TweetButtonClickListener(TwitterSearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			String text = dialog.tweetBody.getText().toString();
			if (!StringUtil.isEmpty(url)) {
				// The link is added after a space: the text "Great show" with a link gives "Great
				// show " followed by the link.
				text = text + " " + url;
			}
			dialog.dismiss();
			if (dialog.tweetListener != null) {
				dialog.tweetListener.onTweet(text);
			}
		} else {
			Context context = searchView.getContext();
			// Tweeting needs an Activity, so a view in any other context does nothing.
			if (context instanceof Activity) {
				Object hashtag = AppData.getAPAccount() != null ? AppData.getAPAccount().getExtension("hashtag") : null;
				TwitterUtil.tweet((Activity) context, hashtag != null ? hashtag.toString() : "");
			}
		}
	}
}
