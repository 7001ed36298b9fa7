package com.minotia.deportes.android.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.github.droidfu.imageloader.ImageLoader;
import com.github.droidfu.imageloader.ImageLoaderHandler;

/**
 * Image view that shows a placeholder and then replaces it with a bitmap fetched from a URL by the
 * droid-fu ImageLoader.
 */
public class WebImageView0 extends ImageView {

	private String imageUrl;

	private Drawable mPlaceholder;

	private Drawable mImage;

	/**
	 * ImageLoader.initialize ends up being called once per constructor in the chain, up to three
	 * times per view.
	 */
	public WebImageView0(Context context) {
		this(context, null);
		ImageLoader.initialize(context);
	}

	public WebImageView0(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		ImageLoader.initialize(context);
	}

	public WebImageView0(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ImageLoader.initialize(context);
	}

	/**
	 * Sets a drawable as placeholder that will be shown as long as the image is
	 * retrieved.
	 * 
	 * @param placeholder
	 *            the placeholder image that is shown as long as the requested
	 *            image is loaded.
	 */
	public void setPlaceholderImage(Drawable placeholder) {
		mPlaceholder = placeholder;
		// The placeholder only replaces what is shown while no loaded image is recorded.
		if (mImage == null) {
			setImageDrawable(mPlaceholder);
		}
	}

	/**
	 * Sets a resource as placeholder that will be shown as long as the image is
	 * retrieved.
	 * 
	 * @param placeholderResId
	 *            the placeholder image that is shown as long as the requested
	 *            image is loaded.
	 */
	public void setPlaceholderImage(int placeholderResId) {
		mPlaceholder = getResources().getDrawable(placeholderResId);
		if (mImage == null) {
			setImageDrawable(mPlaceholder);
		}
	}

	/**
	 * Sets a resource as placeholder that will be shown as long as the image is
	 * retrieved.
	 * 
	 * @param placeholderResId
	 *            the placeholder image that is shown as long as the requested
	 *            image is loaded.
	 * @param animation
	 *            animation started together with the placeholder.
	 */
	public void setPlaceholderImage(int placeholderResId, Animation animation) {
		mPlaceholder = getResources().getDrawable(placeholderResId);
		if (mImage == null) {
			setImageDrawable(mPlaceholder);
			// The animation is started only when the placeholder is actually shown, and it is
			// cleared once a bitmap arrives.
			startAnimation(animation);
		}
	}

	public void setImageUrl(String url) {
		imageUrl = url;
	}

	/**
	 * Uses whatever URL was last set; call setImageUrl first.
	 */
	public void loadImage() {
		ImageLoader.start(imageUrl, new DefaultImageLoaderHandler());
	}

	private class DefaultImageLoaderHandler extends ImageLoaderHandler {

		private final String requestedUrl;

		public DefaultImageLoaderHandler() {
			// The handler captures the URL at creation, tying the result to the URL requested at
			// that moment.
			super(WebImageView0.this, WebImageView0.this.imageUrl);
			requestedUrl = WebImageView0.this.imageUrl;
		}

		@Override
		protected boolean handleImageLoaded(Bitmap bitmap, Message msg) {
			// A null bitmap, or one for a URL other than the current one, leaves the view as it
			// is and reports no update.
			boolean wasUpdated = false;
			if (bitmap != null && TextUtils.equals(requestedUrl, imageUrl)) {
				clearAnimation();
				setImageBitmap(bitmap);
				wasUpdated = true;
			}
			return wasUpdated;
		}
	}
}
