package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.calletro.feed.controller.FeedSyncButtonController;

import java.util.TimerTask;

/** The feed sync reload: every ten minutes the timelines and episodes are loaded again (started on the UI thread). */
public class LoadTimerTask extends TimerTask {

	private final FeedSyncButtonController controller;

	public LoadTimerTask(FeedSyncButtonController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// TimerTask runs on the Timer's thread, so the check is posted to the main looper before
		// it touches any views.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The episodes are stored and the button set by the status check itself
				controller.checkStatus(null);
			}
		});
	}
}
