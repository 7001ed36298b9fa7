package unnamed;

import android.app.Activity;

import com.calletro.crossmates.fragments.CrossmatesFeedDetailedListFragment;

import java.util.TimerTask;

/** The message list's refresh timer: once a minute the feed presenter loads the entries again, on the UI thread. */
public class FeedRefreshTimerTask extends TimerTask {

	private final CrossmatesFeedDetailedListFragment fragment;

	public FeedRefreshTimerTask(CrossmatesFeedDetailedListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Activity activity = fragment.getActivity();
		// The timer thread can fire after the fragment has left its activity.
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked again on the UI thread, since the fragment can be detached between
				// posting and running.
				if (fragment.isAdded() && fragment.feedPresenter != null) {
					fragment.feedPresenter.loadEntries(true);
				}
			}
		});
	}
}
