package unnamed;

import android.app.Activity;
import android.view.MenuItem;

import com.calletro.feed.util.FeedLoadingUtil;

/** On the UI thread: sets the feed button (or menu item) to the feed's current on-air state. */
public class FeedButtonUiRunnable implements Runnable {

	private final Activity activity;
	private final MenuItem menuItem;

	public FeedButtonUiRunnable(Activity activity, MenuItem menuItem) {
		this.activity = activity;
		this.menuItem = menuItem;
	}

	@Override
	public void run() {
		// The runnable may run after the activity began finishing; in that case its button is left
		// alone.
		if (!activity.isFinishing()) {
			FeedLoadingUtil.setFeedButton(activity, menuItem);
		}
	}
}
