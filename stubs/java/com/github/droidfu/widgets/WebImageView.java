// Stand-in for droid-fu (com.github.droidfu): the web image view and image loader the app uses,
// downloading with HttpURLConnection and decoding with BitmapFactory.
package com.github.droidfu.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import com.github.droidfu.imageloader.ImageLoader;
import com.github.droidfu.imageloader.ImageLoaderHandler;

/**
 * Shows a spinner (child 0) while the image at its URL downloads, then the image (child 1).
 */
public class WebImageView extends ViewSwitcher {

	private final ImageView imageView;
	private String imageUrl;

	public WebImageView(Context context, AttributeSet attrs) {
		// The layout attributes are not read here, unlike droid-fu, so the URL must be set and
		// loaded in code.
		super(context, attrs);
		ImageLoader.initialize(context);

		ProgressBar spinner = new ProgressBar(context);
		spinner.setIndeterminate(true);
		addView(spinner, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));

		imageView = new ImageView(context);
		addView(imageView, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/** Shows the spinner and starts loading the URL last set; the image replaces it when it arrives. */
	public void loadImage() {
		setDisplayedChild(0);
		imageView.setImageDrawable(null);
		final String requested = imageUrl;
		ImageLoader.start(requested, new ImageLoaderHandler(imageView, requested) {
			@Override
			protected boolean handleImageLoaded(Bitmap bitmap, Message msg) {
				// A view reused for another URL in the meantime keeps that newer request.
				if (requested == null ? imageUrl != null : !requested.equals(imageUrl)) {
					return false;
				}
				boolean shown = super.handleImageLoaded(bitmap, msg);
				setDisplayedChild(1);
				return shown;
			}
		});
	}
}
