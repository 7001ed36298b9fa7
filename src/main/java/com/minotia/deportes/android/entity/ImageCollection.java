/*
 * Groups several renditions of one picture, each an Image with width, height and URL, and picks
 * the one that best fits a requested size. Images are added in feed order, and getImageForSize
 * scans them using a scratch list kept as instance state. Both classes are Parcelable, and the
 * reader mirrors the writer's order. Image.getDrawable starts an asynchronous download and hands
 * the result to a thumbnail listener.
 */
package com.minotia.deportes.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.List;

import org.mcsoxford.rss.MediaThumbnail;
import org.mcsoxford.rss.RssMediaGroup;

public class ImageCollection implements Parcelable {
		String mTitle = "";
		ArrayList<Image> mImages = new ArrayList<ImageCollection.Image>();
		private List<Image> optimalSizeImages = new ArrayList<Image>();

		public ImageCollection() {
		}

		/**
		 * A missing group title becomes an empty string, so collections built here never report a
		 * null title.
		 */
		public ImageCollection(RssMediaGroup rssMediaGroup) {
			mTitle = rssMediaGroup.getTitle();
			if (mTitle == null) {
				mTitle = "";
			}

			for (MediaThumbnail m : rssMediaGroup.getMediaContent()) {
				addImage(m.getWidth(), m.getHeight(), m.getUrl());
			}
		}

		public String getTitle() {
			return mTitle;
		}

		public void setTitle(String title) {
			mTitle = title;
		}

		public void addImage(int width, int height, String url) {
			addImage(new Image(width, height, url));
		}

		public void addImage(Image image) {
			mImages.add(image);
		}

		/**
		 * Get an image for a given size
		 * 
		 * @return the smallest image that fits the size, else the largest one
		 */
		public Image getImageForSize(int width, int height) {
			// Candidates are images within 50 px of the request in both dimensions. Among them, it
			// keeps the last one no larger in either dimension than the best so far, and otherwise
			// falls back to the largest image. Example: a 200x150 request against 160x120, 300x200
			// and 100x80 makes the first two candidates (160+50>=200, 120+50>=150) and returns
			// 160x120. When the size is not 1, at least one image must be present, since the
			// fallback reads index 0.
			Image result = null;
			/*
			 * A requested size of 1 in either dimension returns null
			 */
			if (width == 1 || height == 1) {
				return null;
			}
			int largestSoFarIndex = 0;
			int largestSoFarWidth = 0;
			int largestSoFarHeight = 0;
			for (int i = 0; i<mImages.size(); i++) {
				Image image = mImages.get(i);

				// If same or bigger in both dimensions -> add as candidate
				// 50 px is the margin for the size of the image
				if (image.mWidth+50 >= width && image.mHeight+50 >= height) {
					optimalSizeImages.add(image);
				}

				// An image replaces the largest so far only when it is strictly bigger in both
				// width and height, so a wider but shorter image never does. If no image has
				// positive sizes, index 0 remains.
				if (image.mWidth > largestSoFarWidth && image.mHeight > largestSoFarHeight) {
					largestSoFarIndex = i;
					largestSoFarWidth = image.mWidth;
					largestSoFarHeight = image.mHeight;
				}

			}

			
			// At the end, after going through all images choose the most optimal
			if (!optimalSizeImages.isEmpty()) {
				int optimalWidth = Integer.MAX_VALUE;
				int optimalHeight = Integer.MAX_VALUE;
				int index = -1;
				for (int i = 0; i < optimalSizeImages.size(); i++) {
					Image image = optimalSizeImages.get(i);
					// The first candidate always passes against Integer.MAX_VALUE, so index is set
					// before the get below.
					if(image.mWidth <= optimalWidth && image.mHeight <= optimalHeight) {
						optimalWidth = image.mWidth;
						optimalHeight = image.mHeight;
						index = i;
					}
				}
				
				result = optimalSizeImages.get(index);
			}
			
			if (result == null) {
				result = mImages.get(largestSoFarIndex);
			}

			// Emptying the scratch list keeps candidates from one call out of the next. Because
			// the list is instance state, calls on one collection must not overlap.
			optimalSizeImages.clear();
			return result;
		}

		public static final Parcelable.Creator<ImageCollection> CREATOR = new Creator<ImageCollection>() {

			@Override
			public ImageCollection[] newArray(int size) {
				return new ImageCollection[size];
			}

			@Override
			public ImageCollection createFromParcel(Parcel source) {
				ImageCollection imageCollection = new ImageCollection();
				List<ImageCollection.Image> images = new ArrayList<ImageCollection.Image>();
				imageCollection.setTitle(source.readString());
				source.readTypedList(images, Image.CREATOR);
				
				for (ImageCollection.Image image : images) {
					imageCollection.addImage(image);
				}
				
				return imageCollection;
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}
		
		/**
		 * Parcel part
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {

			dest.writeString(mTitle);
			dest.writeTypedList(mImages);
		}

		public static class Image implements Parcelable {
			private final int mWidth;
			private final int mHeight;
			private final String mUrl;

			public Image(int width, int height, String url) {
				mWidth = width;
				mHeight = height;
				mUrl = url;
			}

			/**
			 * Calculates the distance in pixels of a given image to this one
			 * 
			 * @param width
			 * @param height
			 * @return the distance in pixels
			 */
			float distanceTo(int width, int height) {
				// For example, 100x100 against 103x104 gives dx -3 and dy -4, so the result is
				// 5.0.
				int dx = mWidth - width;
				int dy = mHeight - height;

				return (float) Math.sqrt(dx * dx + dy * dy);
			}

			public String getUrl() {
				return mUrl;
			}

			public void getDrawable(final PhotoAlbum.OnThumbnailLoadedListener listener) {
				getDrawable(-1, -1, listener);
			}

			/**
			 * The loader receives only the URL; width and height are not passed on. The listener
			 * gets the first holder's drawable on completion. The start and failure callbacks do
			 * nothing, so a failed load never reaches the listener. A null listener or URL skips
			 * loading entirely.
			 */
			public void getDrawable(int width, int height,
					final PhotoAlbum.OnThumbnailLoadedListener listener) {
				if (listener != null && mUrl != null) {
					ImageLoader.ImageHolder urlImageHolder = new ImageLoader.ImageHolder(mUrl);
					ImageLoader loader = new ImageLoader(
							new AsyncTaskListener<ImageLoader.ImageHolder[]>() {

								@Override
								public void onTaskStart() {

								}

								@Override
								public void onTaskComplete(
										ImageLoader.ImageHolder[] imageHolder) {
									listener.onThumbnailLoaded(imageHolder[0]
											.getDrawable());
								}

								@Override
								public void handleException(Exception exception) {

								}
							}, urlImageHolder);
					loader.loadImages();
				}
			}

			static final Parcelable.Creator<Image> CREATOR = new Creator<ImageCollection.Image>() {

				@Override
				public Image[] newArray(int size) {
					return new Image[size];
				}

				@Override
				public Image createFromParcel(Parcel source) {
					// Reads width, height and URL in the same order that writeToParcel writes
					// them.
					int width = source.readInt();
					int height = source.readInt();
					String url = source.readString();

					Image image = new Image(width, height, url);
					return image;
				}
			};

			@Override
			public int describeContents() {
				return 0;
			}

			/**
			 * Parcel part
			 */
			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeInt(mWidth);
				dest.writeInt(mHeight);
				dest.writeString(mUrl);
			}
		}
	}
