package com.minotia.deportes.android.loaders;

import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;

/**
 * Carga la imagen de un ImageHolder (su url) y la pone en el ImageView dado. El ImageView guarda
 * en su tag el holder que le toca; si el rengl\u00f3n se recicla antes de que llegue la imagen, el
 * resultado se descarta y la imagen nueva no se sobrescribe.
 */
public class CustomImageLoader {

	private final ImageView mImageView;

	private final ImageLoader.ImageHolder mImageHolder;

	public CustomImageLoader(ImageView imageView, ImageLoader.ImageHolder imageHolder) {
		mImageView = imageView;
		mImageHolder = imageHolder;
	}

	/**
	 * Pide la imagen; la vista conserva lo que tenga (por ejemplo un placeholder) hasta que llega.
	 */
	public void loadImage() {
		// With no view or no holder nothing happens and the view's tag is left as it was.
		if (mImageView == null || mImageHolder == null) {
			return;
		}
		// Set before the request: a later loadImage on the same view replaces the tag, so this
		// result is discarded.
		mImageView.setTag(mImageHolder);
		new ImageLoader(mImageHolder, new ImageLoader.APImageListener() {

			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskComplete(ImageLoader.ImageHolder[] imageHolders) {
				if (imageHolders != null && imageHolders.length > 0 && imageHolders[0] != null
						&& imageHolders[0].getDrawable() != null && mImageView.getTag() == mImageHolder) {
					mImageView.setImageDrawable(imageHolders[0].getDrawable());
				}
			}

			@Override
			public void onRequestSent(ImageLoader.ImageHolder holder) {
			}

			// Errors are ignored; the view keeps whatever it was showing.
			@Override
			public void handleException(Exception exception) {
			}
		}).loadImages();
	}
}
