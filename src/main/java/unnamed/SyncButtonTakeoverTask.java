package unnamed;

import android.app.Activity;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.StringUtil;
import com.calletro.util.takeover.TakeoverManager;
import com.calletro.util.takeover.json.APSyncButton;
import com.calletro.util.takeover.json.TakeoverEvent;
import com.calletro.util.ui.SyncButtonView;

/** Runs on the UI thread: loads the sync button's background image, then the image listener opens the sync button screen. */
public class SyncButtonTakeoverTask implements Runnable {
	private Activity activity;
	private TakeoverEvent event;
	private APSyncButton syncButton;

	public SyncButtonTakeoverTask(Activity activity, TakeoverEvent event, APSyncButton syncButton) {
		this.activity = activity;
		this.event = event;
		this.syncButton = syncButton;
	}

	@Override
	public void run() {
		// The view shows the small background unless it uses the large one; take the other when
		// the wanted one is missing.
		String url = SyncButtonView.isUsingLargeBackround() ? syncButton.getLargeBackgroundImage()
				: syncButton.getSmallBackgroundImage();
		// If both images are empty, the empty url is still passed to the loader.
		if (StringUtil.isEmpty(url)) {
			url = SyncButtonView.isUsingLargeBackround() ? syncButton.getSmallBackgroundImage()
					: syncButton.getLargeBackgroundImage();
		}
		// The image listener opens the sync button screen, so it only opens once the image has
		// loaded.
		new ImageLoader(new TakeoverManager.SyncButtonImageListener(activity, event), new ImageLoader.ImageHolder(url))
				.loadImages();
	}
}
