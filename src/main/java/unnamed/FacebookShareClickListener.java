/*
 * Click handler that keeps the context, entry, feed and share URL given at construction, and
 * passes all of them to FeedUtil.shareOnFacebook on every click.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.model.APFeed;
import com.calletro.feed.model.APFeedEntry;

/** The Facebook button of an entry's share strip posts the entry to Facebook. */
public class FacebookShareClickListener implements View.OnClickListener {

	private final Context context;
	private final APFeedEntry entry;
	private final APFeed feed;
	private final String shareUrl;

	public FacebookShareClickListener(Context context, APFeedEntry entry, APFeed feed, String shareUrl) {
		this.context = context;
		this.entry = entry;
		this.feed = feed;
		this.shareUrl = shareUrl;
	}

	@Override
	public void onClick(View v) {
		FeedUtil.shareOnFacebook(context, entry, feed, shareUrl);
	}
}
