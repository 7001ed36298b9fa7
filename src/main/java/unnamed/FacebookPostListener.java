/*
 * Facebook dialog callback for sharing one feed entry. Only a completed post is recorded as a
 * share event through FeedUtil; a cancel or an error just writes to the log.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.model.APFeedEntry;
import com.calletro.util.facebook.DialogListeners;
import com.facebook.FacebookException;

/** Logs the share event once an entry was posted to Facebook. */
public class FacebookPostListener extends DialogListeners.APFacebookDialogListener {

	private final APFeedEntry entry;

	public FacebookPostListener(APFeedEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onComplete(Bundle values) {
		// The event carries the entry id, the entry type as a string and the fixed network name
		// "Facebook".
		FeedUtil.logShareEvent(entry.getId(), String.valueOf(entry.getType()), "Facebook");
	}

	@Override
	public void onCancel() {
		Log.d(FeedUtil.TAG, "Facebook share cancelled");
	}

	@Override
	public void onError(FacebookException t) {
		Log.w(FeedUtil.TAG, "Facebook share failed: " + t);
	}
}
