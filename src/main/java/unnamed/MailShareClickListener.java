/*
 * On click, builds a send intent typed as e-mail, with the subject "feed title - timeline title"
 * and a body made of the formatted share description followed by the entry's share URL. It hands
 * the intent to FeedUtil.shareEntry and logs the share with the channel "Mail".
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.model.APFeed;
import com.calletro.feed.model.APFeedEntry;
import com.calletro.util.OSUtil;

/** The mail button of an entry's share strip opens a mail with the entry's link (and image). */
public class MailShareClickListener implements View.OnClickListener {

	private final Context context;
	private final String feedTitle;
	private final String timelineTitle;
	private final APFeed feed;
	private final APFeedEntry entry;

	public MailShareClickListener(Context context, String feedTitle, String timelineTitle, APFeed feed, APFeedEntry entry) {
		this.context = context;
		this.feedTitle = feedTitle;
		this.timelineTitle = timelineTitle;
		this.feed = feed;
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		// The share_item_description string is a format string; the feed title and the timeline
		// title fill its placeholders in that order.
		String description = String.format(context.getString(OSUtil.getStringResourceIdentifier("share_item_description")),
				feedTitle, timelineTitle);
		Intent mail = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle e-mail.
		mail.setType("message/rfc822");
		mail.putExtra(Intent.EXTRA_SUBJECT, feedTitle + " - " + timelineTitle);
		mail.putExtra(Intent.EXTRA_TEXT, description + "\n" + FeedUtil.getShareUrl(feed.getId(), entry.getId()));
		FeedUtil.shareEntry(context, entry, mail);
		// The share event is logged right after the intent is handed over, with the entry's type
		// written as text.
		FeedUtil.logShareEvent(entry.getId(), String.valueOf(entry.getType()), "Mail");
	}
}
