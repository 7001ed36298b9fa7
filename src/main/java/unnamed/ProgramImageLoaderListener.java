package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.ScreenOffView;

/** Puts the loaded next-program (or channel default) image into the screen-off view's image. */
public class ProgramImageLoaderListener implements AsyncTaskListener<ImageLoader.ImageHolder[]> {
	private ScreenOffView view;
	private ImageView programImage;

	public ProgramImageLoaderListener(ScreenOffView view, ImageView programImage) {
		this.view = view;
		this.programImage = programImage;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(ImageLoader.ImageHolder[] holders) {
		// Only the first holder is used. A null or empty array, or a holder with no drawable,
		// leaves the current image unchanged.
		Drawable drawable = holders != null && holders.length > 0 ? holders[0].getDrawable() : null;
		if (drawable != null) {
			programImage.setImageDrawable(drawable);
		}
	}

	/**
	 * Failures are ignored, and the image keeps whatever it showed before.
	 */
	@Override
	public void handleException(Exception e) {
		// The view keeps its plain background without an image.
	}
}
