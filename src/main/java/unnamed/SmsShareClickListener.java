/*
 * Opens the messaging screen with a prefilled body built from the feed title, the timeline title
 * and the share URL. An SMS share event is logged for the entry only if that screen could be
 * started.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.model.APFeedEntry;

/** The SMS button of an entry's share strip opens a message with the titles and the entry's link. */
public class SmsShareClickListener implements View.OnClickListener {

	private final String feedTitle;
	private final String timelineTitle;
	private final String shareUrl;
	private final APFeedEntry entry;
	private final Context context;

	public SmsShareClickListener(String feedTitle, String timelineTitle, String shareUrl, APFeedEntry entry, Context context) {
		this.feedTitle = feedTitle;
		this.timelineTitle = timelineTitle;
		this.shareUrl = shareUrl;
		this.entry = entry;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Intent sms = new Intent(Intent.ACTION_VIEW);
		sms.setType("vnd.android-dir/mms-sms");
		// With feedTitle "Stars" and timelineTitle "Today", the body is "Stars - Today " followed
		// by the URL.
		sms.putExtra("sms_body", feedTitle + " - " + timelineTitle + " " + shareUrl);
		try {
			context.startActivity(sms);
			FeedUtil.logShareEvent(entry.getId(), String.valueOf(entry.getType()), "SMS");
		} catch (ActivityNotFoundException e) {
			Log.w(FeedUtil.TAG, "No messaging app: " + e);
		}
	}
}
