/*
 * Wraps another image listener for one APNetworkImageView. Start and request-sent events pass
 * straight through; completion and failure first clear the view's loader, and completion also sets
 * the first drawable before the wrapped listener is told. The wrapped listener may be null.
 */
package unnamed;

import com.calletro.loader.image.APNetworkImageView;
import com.calletro.loader.image.ImageLoader;

/** Shows the loaded image in the network image view, lets the view drop its finished loader, and passes every event on. */
public class ImageResponseListener implements ImageLoader.APImageListener {

	private final APNetworkImageView imageView;
	private final ImageLoader.APImageListener listener;

	public ImageResponseListener(APNetworkImageView imageView, ImageLoader.APImageListener listener) {
		this.imageView = imageView;
		this.listener = listener;
	}

	@Override
	public void onRequestSent(ImageLoader.ImageHolder holder) {
		if (listener != null) {
			listener.onRequestSent(holder);
		}
	}

	@Override
	public void onTaskStart() {
		if (listener != null) {
			listener.onTaskStart();
		}
	}

	@Override
	public void onTaskComplete(ImageLoader.ImageHolder[] holders) {
		// The loader is cleared first on success and failure alike, so the view no longer holds
		// the finished load.
		APNetworkImageView.clearImageLoader(imageView, null);
		if (holders != null && holders.length > 0 && holders[0] != null && holders[0].getDrawable() != null) {
			imageView.setImageDrawable(holders[0].getDrawable());
		}
		if (listener != null) {
			// The wrapped listener runs after the drawable is set, so it sees the view already
			// showing the image.
			listener.onTaskComplete(holders);
		}
	}

	@Override
	public void handleException(Exception e) {
		APNetworkImageView.clearImageLoader(imageView, null);
		if (listener != null) {
			listener.handleException(e);
		}
	}
}
