/*
 * Fills the activity's "full_screen_image" view with the first loaded drawable and makes it
 * visible; a failed load finishes the activity instead of leaving it open.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.calletro.activities.FullScreenImageActivity;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

/** Shows the loaded picture full screen; when it cannot be loaded the screen closes. */
public class ImageLoadCallback implements AsyncTaskListener<ImageLoader.ImageHolder[]> {

	private final FullScreenImageActivity activity;

	public ImageLoadCallback(FullScreenImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(ImageLoader.ImageHolder[] holders) {
		ImageView image = (ImageView) activity.findViewById(OSUtil.getResourceId("full_screen_image"));
		// Only the first holder is used; a missing view, a null or empty result, or a null first
		// holder leaves the view unchanged.
		if (image != null && holders != null && holders.length > 0 && holders[0] != null) {
			image.setImageDrawable(holders[0].getDrawable());
			image.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void handleException(Exception e) {
		activity.finish();
	}
}
