/*
 * Click handler that builds the tweet text as feedTitle, " - ", timelineTitle, passes the share
 * URL separately, and then logs a share event for the entry with "Twitter" as the platform.
 * Example: titles "News" and "Morning" give "News - Morning".
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.model.APFeedEntry;
import com.calletro.util.TwitterUtil;

/** The Twitter button of an entry's share strip tweets the feed and timeline titles with the entry's link. */
public class TwitterShareClickListener implements View.OnClickListener {

	private final Context context;
	private final String feedTitle;
	private final String timelineTitle;
	private final String shareUrl;
	private final APFeedEntry entry;

	public TwitterShareClickListener(Context context, String feedTitle, String timelineTitle, String shareUrl, APFeedEntry entry) {
		this.context = context;
		this.feedTitle = feedTitle;
		this.timelineTitle = timelineTitle;
		this.shareUrl = shareUrl;
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		// The context must be an Activity, or the cast throws ClassCastException.
		TwitterUtil.tweet((Activity) context, feedTitle + " - " + timelineTitle, shareUrl, null);
		FeedUtil.logShareEvent(entry.getId(), String.valueOf(entry.getType()), "Twitter");
	}
}
