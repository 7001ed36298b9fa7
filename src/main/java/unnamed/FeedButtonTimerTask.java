package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.calletro.feed.controller.FeedSyncButtonController;

import java.util.TimerTask;

/** When an episode starts or ends, the feed button is set again (on the UI thread). */
public class FeedButtonTimerTask extends TimerTask {

	private final FeedSyncButtonController controller;

	public FeedButtonTimerTask(FeedSyncButtonController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// A TimerTask runs on the timer's own thread, and views may only be changed on the main
		// looper, so the update is posted there.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				controller.setFeedButton();
			}
		});
	}
}
