// Stand-in for droid-fu (com.github.droidfu): the web image view and image loader the app uses,
// downloading with HttpURLConnection and decoding with BitmapFactory.
package com.github.droidfu.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

/**
 * Receives a loaded bitmap on the thread it was created on (normally the main thread). By default
 * it shows the bitmap in its image view; subclasses override {@link #handleImageLoaded}.
 */
public class ImageLoaderHandler extends Handler {

	static final int HANDLER_MESSAGE_ID = 0;

	private final ImageView imageView;
	private final String imageUrl;

	public ImageLoaderHandler(ImageView imageView, String imageUrl) {
		this.imageView = imageView;
		this.imageUrl = imageUrl;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == HANDLER_MESSAGE_ID) {
			handleImageLoaded((Bitmap) msg.obj, msg);
		}
	}

	/**
	 * Shows the bitmap in the image view; returns whether the view changed. A null bitmap (a failed
	 * load) leaves the view as it was.
	 */
	protected boolean handleImageLoaded(Bitmap bitmap, Message msg) {
		if (bitmap == null) {
			Log.d("ImageLoaderHandler", "no image for " + imageUrl);
			return false;
		}
		imageView.setImageBitmap(bitmap);
		return true;
	}
}
