package unnamed;

import com.calletro.activities.CombinedFeedActivity;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.Toaster;

import java.util.TimerTask;

/** When the episode ends, the feed screen shows the episode's end message and closes (on the UI thread). */
public class CountdownTask extends TimerTask {

	private final CombinedFeedActivity activity;

	public CountdownTask(CombinedFeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A TimerTask runs on the timer's thread, while toast and finish must run on the UI
		// thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The activity may be closing by the time this runs; then nothing is shown.
				if (activity.isFinishing()) {
					return;
				}
				activity.setCounter(0);
				String endMessage = activity.feedMetaData != null ? activity.feedMetaData.getEndMessage() : null;
				// Missing metadata or an empty end message only skips the toast; the screen still
				// closes.
				if (!StringUtil.isEmpty(endMessage)) {
					Toaster.toast(activity, endMessage);
				}
				activity.finish();
			}
		});
	}
}
