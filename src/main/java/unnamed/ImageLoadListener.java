/*
 * Sets the first loaded drawable into the "feed_image" view found inside the row given at
 * construction, so the picture lands in the row the load was started for. A failed load changes
 * nothing.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.calletro.crossmates.activities.SelectFeedActivity;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

/** Puts a character's loaded picture into its row of the select-character screen. */
public class ImageLoadListener implements AsyncTaskListener<ImageLoader.ImageHolder[]> {

	private final SelectFeedActivity activity;
	private final View row;

	public ImageLoadListener(SelectFeedActivity activity, View row) {
		this.activity = activity;
		this.row = row;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(ImageLoader.ImageHolder[] holders) {
		ImageView image = (ImageView) row.findViewById(OSUtil.getResourceId("feed_image"));
		// A null drawable is skipped, so the row's placeholder picture is not cleared.
		if (image != null && holders != null && holders.length > 0 && holders[0].getDrawable() != null) {
			image.setImageDrawable(holders[0].getDrawable());
		}
	}

	@Override
	public void handleException(Exception e) {
		// The row keeps its placeholder picture
	}
}
