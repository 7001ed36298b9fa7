/*
 * Success and failure both go through apply, which replaces the static FeedIcons of
 * FeedLoadingUtil that later button updates read. A failure stores an empty FeedIcons.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.view.MenuItem;

import com.calletro.feed.util.FeedLoadingUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Keeps the account's feed button icons (slot 0 on, slot 1 off) once loaded and sets the button;
 * icons that do not load leave the bundled button images in use.
 */
public class FeedIconsLoadCallback implements AsyncTaskListener<ImageLoader.ImageHolder[]> {

	private final Activity activity;
	private final MenuItem menuItem;

	public FeedIconsLoadCallback(Activity activity, MenuItem menuItem) {
		this.activity = activity;
		this.menuItem = menuItem;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(ImageLoader.ImageHolder[] holders) {
		FeedLoadingUtil.FeedIcons icons = new FeedLoadingUtil.FeedIcons();
		if (holders != null && holders.length > 0 && holders[0] != null && holders[0].getDrawable() != null) {
			StateListDrawable onIcon = new StateListDrawable();
			// An empty state set matches every view state, so this single image shows whatever
			// state the button is in.
			onIcon.addState(new int[0], holders[0].getDrawable());
			icons.stateListIcons = onIcon;
		}
		if (holders != null && holders.length > 1 && holders[1] != null) {
			icons.feedDisabledIcon = holders[1].getDrawable();
		}
		apply(icons);
	}

	@Override
	public void handleException(Exception e) {
		apply(new FeedLoadingUtil.FeedIcons());
	}

	private void apply(FeedLoadingUtil.FeedIcons icons) {
		FeedLoadingUtil.feedStaticIcons = icons;
		// The static icons are stored even when the activity is finishing; only the button update
		// is skipped. That update reuses the current enabled flag.
		if (!activity.isFinishing()) {
			FeedLoadingUtil.updateFeedButton(icons, activity, menuItem, FeedLoadingUtil.isFeedButtonEnabled);
		}
	}
}
