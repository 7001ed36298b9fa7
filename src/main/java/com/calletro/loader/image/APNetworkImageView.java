package com.calletro.loader.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ImageResponseListener;

/**
 * A View that displays network images which are fetched asynchronously.
 *
 * Use setImageUrl() to instruct the view to retrieve an image.
 */
public class APNetworkImageView extends ImageView {
  /** The ImageLoader associated with this view. */
  private ImageLoader imageLoader;

  public APNetworkImageView(Context context) {
    super(context);
  }

  public APNetworkImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public APNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Only drops the reference; unlike onDetachedFromWindow, nothing is cancelled.
   */
  public static void clearImageLoader(APNetworkImageView imageView, ImageLoader loader) {
    imageView.imageLoader = null;
  }

  /**
   * Both sides must be nonzero; 200x0 falls back to the default size.
   */
  private static boolean areDimensionsSet(int newWidth, int newHeight) {
    return newWidth != 0 && newHeight != 0;
  }

  /**
   * Sets the image that should be loaded into this view and makes a request for it via
   * the ImageLoader. The image is loaded in its default size.
   */
  public void setImageUrl(ImageLoader.ImageHolder imageHolder, ImageLoader.APImageListener imageListener) {
    loadImage(imageHolder, imageListener, 0, 0);
  }

  /**
   * Sets the image that should be loaded into this view and makes a request for it via
   * the ImageLoader. If either dimension is 0 the image will be in its default size.
   *
   * @param width  - The width of the requested image
   * @param height - The height of the requested image
   */
  public void setImageUrl(ImageLoader.ImageHolder imageHolder, ImageLoader.APImageListener imageListener, int width, int height) {
    loadImage(imageHolder, imageListener, width, height);
  }

  private void loadImage(ImageLoader.ImageHolder imageHolder, ImageLoader.APImageListener imageListener, int width, int height) {

    // The earlier request is cancelled before it is replaced, so a view has at most one loader.
    if (imageLoader != null) {
      imageLoader.cancel();
    }

    ImageResponseListener imageResponseListener = new ImageResponseListener(this, imageListener);
    this.imageLoader = new ImageLoader(imageHolder, imageResponseListener);

    boolean dimensionsSet = areDimensionsSet(width, height);
    if (dimensionsSet) {
      imageLoader.loadScaledImages(width, height);
    } else {
      imageLoader.loadImages();
    }

  }

  @Override
  protected void onDetachedFromWindow() {
    // Cancels the load, clears the bitmap and drops the loader; after reattaching, setImageUrl
    // must be called again.
    if (imageLoader != null) {
      imageLoader.cancel();
      setImageBitmap(null);
      imageLoader = null;
    }
    super.onDetachedFromWindow();
  }
}
