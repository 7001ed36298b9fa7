package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.util.FeedPersistentUtil;
import com.calletro.util.StringUtil;

/**
 * A feed push that comes while a screen is open is handled in the app: the feed's unread count
 * grows (the inbox shows the message when it next loads), and the push goes no further.
 */
public class InAppPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String feedId = intent.getStringExtra("feed_id");
		Log.d("Push Receiver", "in-app push for feed " + feedId);
		// A push without a feed id changes no count but is still consumed below.
		if (!StringUtil.isEmpty(feedId)) {
			// The feed's stored unread count and FeedUtil's unread messages both grow by one.
			FeedPersistentUtil.incrementUnreadNumber(feedId, 1);
			FeedUtil.addUnreadMsgs(1);
		}
		// Aborting is only valid for an ordered broadcast.
		if (isOrderedBroadcast()) {
			abortBroadcast();
		}
	}
}
