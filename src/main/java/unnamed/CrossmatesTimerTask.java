package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.calletro.crossmates.utils.CrossmatesFeatureController;

import java.util.TimerTask;

/** The Crossmates timer: every ten minutes the timelines are loaded again (started on the UI thread). */
public class CrossmatesTimerTask extends TimerTask {

	private final CrossmatesFeatureController controller;

	public CrossmatesTimerTask(CrossmatesFeatureController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// A timer thread has no looper, so the load is posted to the main looper to start on the
		// UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				CrossmatesFeatureController.loadTimelinesFor(controller);
			}
		});
	}
}
