package unnamed;

import android.util.Log;

import com.calletro.feed.util.FeedPersistentUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

/** Remembers when the MAU event was sent, so that the next one waits a day. */
public class MauEventListener implements AsyncTaskListener<String> {

	/**
	 * Nothing to do when the request starts.
	 */
	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(String result) {
		// Only a completed request records the time. A failure leaves the stored time unchanged.
		FeedPersistentUtil.setMAUEventSentTime();
	}

	@Override
	public void handleException(Exception e) {
		Log.d("MAURequest", "MAU event not sent: " + e);
	}
}
