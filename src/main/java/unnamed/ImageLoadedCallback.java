/*
 * Sets the first loaded drawable into the "promotedVodImage" view inside the cell given at
 * construction, so each thumbnail lands in the cell its load was started for. A failed load
 * changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.player.PostVodItemPlayedView;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

/** Puts a promoted item's loaded thumbnail into its cell of the post-VOD view. */
public class ImageLoadedCallback implements AsyncTaskListener<ImageLoader.ImageHolder[]> {

	private final PostVodItemPlayedView owner;
	private final View cell;

	public ImageLoadedCallback(PostVodItemPlayedView owner, View cell) {
		this.owner = owner;
		this.cell = cell;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(ImageLoader.ImageHolder[] result) {
		ImageView image = (ImageView) cell.findViewById(OSUtil.getResourceId("promotedVodImage"));
		// A null drawable is skipped, so the cell's placeholder image stays in place.
		if (image != null && result != null && result.length > 0 && result[0].getDrawable() != null) {
			image.setImageDrawable(result[0].getDrawable());
		}
	}

	@Override
	public void handleException(Exception e) {
		// The cell keeps its placeholder image
	}
}
