package com.calletro.loader.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.util.LruCache;

import com.calletro.app.CustomApplication;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.APBitmapFactoryOptionsUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Downloads the images of one or more {@link ImageHolder}s over HTTP in the background, keeps the
 * decoded bitmaps in a memory cache shared by all loaders, and reports the filled holders on the
 * main thread.
 * The result array has one slot per holder; a slot whose image could not be loaded is null. When
 * no image at all could be loaded, handleException is called instead of onTaskComplete.
 */
public class ImageLoader {
	private static final String TAG = "ImageLoader";
	/**
	 * In milliseconds, used for connecting and for each read alike.
	 */
	private static final int TIMEOUT_MS = 18000;

	/** Decoded bitmaps by URL (and requested size), up to an eighth of the heap. */
	private static final LruCache<String, Bitmap> memoryCache =
			new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
				// The budget is in bytes and capped at Integer.MAX_VALUE because LruCache counts
				// in int.
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Bytes per bitmap. For example, a 1000x500 ARGB_8888 bitmap counts 4000 x 500
					// = 2,000,000.
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};

	/**
	 * A load listener that is also told as each image request is sent.
	 */
	public interface APImageListener extends AsyncTaskListener<ImageHolder[]> {
		void onRequestSent(ImageHolder holder);
	}

	/**
	 * A listener told per holder, with the holder itself even when its image failed.
	 */
	public interface ImageLoaderResponseI {
		void handleBitmapImageResponse(ImageHolder imageHolder, boolean isSuccessful);

		void handleDrawableImageResponse(ImageHolder imageHolder, boolean isSuccessful);
	}

	/**
	 * An image to load: its URL, an id and title for the item it shows, free-form text extensions
	 * and, once loaded, the bitmap and drawable. Gson writes and reads it (the images are not
	 * written).
	 */
	public static class ImageHolder {
		protected String title;
		protected String imageId;
		protected String url;
		protected HashMap<String, String> extensions;
		protected transient Drawable drawable;
		protected transient Bitmap bitmap;

		/** A holder whose id is its URL. */
		public ImageHolder(String url) {
			// Title "" and the URL as the id, so holders of one URL share an id.
			this("", url, url);
		}

		public ImageHolder(String title, String imageId, String url) {
			this.title = title;
			this.imageId = imageId;
			this.url = url;
		}

		public String getTitle() {
			return title;
		}

		public String getImageId() {
			return imageId;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public Drawable getDrawable() {
			return drawable;
		}

		public void setDrawable(Drawable drawable) {
			this.drawable = drawable;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public String getExtension(String key) {
			return extensions == null ? null : extensions.get(key);
		}

		public void setExtension(String key, String value) {
			// Created on first use, so a holder without extensions keeps null here.
			if (extensions == null) {
				extensions = new HashMap<String, String>();
			}
			extensions.put(key, value);
		}
	}

	/**
	 * The caller's holders themselves: the loaded bitmap and drawable are written into them.
	 */
	private final ImageHolder[] holders;
	private final AsyncTaskListener<ImageHolder[]> listener;
	private final ImageLoaderResponseI responseListener;
	private LoadTask task;

	public ImageLoader(AsyncTaskListener<ImageHolder[]> listener, ImageHolder... holders) {
		this.listener = listener;
		this.responseListener = null;
		this.holders = holders;
	}

	public ImageLoader(ImageHolder holder, AsyncTaskListener<ImageHolder[]> listener) {
		this(listener, new ImageHolder[] {holder});
	}

	public ImageLoader(ImageHolder holder, ImageLoaderResponseI responseListener) {
		// Per-holder reporting. No AsyncTaskListener call is made, not even onTaskStart.
		this.listener = null;
		this.responseListener = responseListener;
		this.holders = new ImageHolder[] {holder};
	}

	/** Loads every holder's image in its own size. */
	public void loadImages() {
		loadScaledImages(0, 0);
	}

	/**
	 * Loads every holder's image, subsampled towards the given size in pixels; 0 for either keeps
	 * the image's own size.
	 */
	public void loadScaledImages(int width, int height) {
		// One task per loader. A load in progress is cancelled first, and its results are dropped.
		cancel();
		task = new LoadTask(width, height);
		task.execute();
	}

	/** Stops the load; no listener is called for it afterwards. */
	public void cancel() {
		if (task != null) {
			// true interrupts the worker. A cancelled AsyncTask calls onCancelled instead of
			// onPostExecute, so no listener hears of it.
			task.cancel(true);
			task = null;
		}
	}

	private static Bitmap fetchBitmap(String url, int width, int height) throws IOException {
		// Each requested size is cached apart from the full image, e.g. "url#200x100". If either
		// side is 0, the plain URL is the key and the full image is decoded.
		String key = width > 0 && height > 0 ? url + "#" + width + "x" + height : url;
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap != null) {
			return bitmap;
		}
		byte[] bytes = download(url);
		if (width > 0 && height > 0) {
			// The first pass reads only the dimensions, so the subsample options are computed
			// without decoding pixels.
			BitmapFactory.Options bounds = APBitmapFactoryOptionsUtil.getInJustBounds();
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
			BitmapFactory.Options options = APBitmapFactoryOptionsUtil.getScalelImageOptions(
					bounds.outWidth, bounds.outHeight, width, height);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		} else {
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		// decodeByteArray returns null for bytes it cannot decode as an image.
		if (bitmap == null) {
			throw new IOException("Not an image: " + url);
		}
		memoryCache.put(key, bitmap);
		return bitmap;
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			int code = conn.getResponseCode();
			// Only 200 counts; any other status, e.g. 404 or 206, fails this image.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[16 * 1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// Runs even when the status check or the read throws.
			conn.disconnect();
		}
	}

	private final class LoadTask extends AsyncTask<Void, ImageHolder, ImageHolder[]> {
		private final int width;
		private final int height;
		/**
		 * One flag per holder. It is read in onPostExecute, after doInBackground has finished.
		 */
		private final boolean[] loaded = new boolean[holders.length];
		/**
		 * Keeps only the last failure; it is reported only when no image loaded.
		 */
		private Exception error;

		LoadTask(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Override
		protected void onPreExecute() {
			if (listener != null) {
				listener.onTaskStart();
			}
		}

		@Override
		protected ImageHolder[] doInBackground(Void... params) {
			ImageHolder[] result = new ImageHolder[holders.length];
			// Cancellation is checked between holders.
			for (int i = 0; i < holders.length && !isCancelled(); i++) {
				ImageHolder holder = holders[i];
				// A null holder or blank URL leaves its slot null and counts as a failure, but
				// sends no request.
				if (holder == null || holder.url == null || holder.url.trim().length() == 0) {
					error = new IOException("No image URL");
					continue;
				}
				// Published before the download, so APImageListener hears of each request as it
				// starts.
				publishProgress(holder);
				try {
					Bitmap bitmap = fetchBitmap(holder.url.trim(), width, height);
					holder.bitmap = bitmap;
					// The application's resources set the drawable's density to the display's.
					holder.drawable = new BitmapDrawable(CustomApplication.getAppContext().getResources(), bitmap);
					result[i] = holder;
					loaded[i] = true;
				} catch (Exception e) {
					Log.d(TAG, "Failed to load image " + holder.url + ": " + e.getMessage());
					error = e;
				}
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(ImageHolder... sent) {
			// publishProgress always sends a single holder.
			if (listener instanceof APImageListener) {
				((APImageListener) listener).onRequestSent(sent[0]);
			}
		}

		@Override
		protected void onPostExecute(ImageHolder[] result) {
			// Clears the field only when it still refers to this task.
			if (task == this) {
				task = null;
			}
			if (responseListener != null) {
				for (int i = 0; i < holders.length; i++) {
					// Every holder, in order, with whether it loaded; handleBitmapImageResponse is
					// never called here.
					responseListener.handleDrawableImageResponse(holders[i], loaded[i]);
				}
				return;
			}
			if (listener == null) {
				return;
			}
			boolean any = false;
			for (boolean ok : loaded) {
				any |= ok;
			}
			// Partial success completes with null in the failed slots. No holders, and so no
			// error, completes with an empty array.
			if (!any && error != null) {
				listener.handleException(error);
			} else {
				listener.onTaskComplete(result);
			}
		}
	}
}
