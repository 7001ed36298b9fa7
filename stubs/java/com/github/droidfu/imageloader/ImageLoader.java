// Stand-in for droid-fu (com.github.droidfu): the web image view and image loader the app uses,
// downloading with HttpURLConnection and decoding with BitmapFactory.
package com.github.droidfu.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images on a small thread pool, keeps recent ones in memory, and delivers each bitmap
 * (or null on failure) to its {@link ImageLoaderHandler} on the thread that handler belongs to.
 */
public final class ImageLoader implements Runnable {

	private static final String TAG = "ImageLoader";
	private static final int THREADS = 3;

	private static ExecutorService executor;
	/**
	 * Memory only: unlike droid-fu, whose image cache also keeps files on disk, nothing outlives
	 * the process.
	 */
	private static LruCache<String, Bitmap> cache;

	private final String imageUrl;
	private final ImageLoaderHandler handler;

	private ImageLoader(String imageUrl, ImageLoaderHandler handler) {
		this.imageUrl = imageUrl;
		this.handler = handler;
	}

	/** Sets up the thread pool and memory cache; later calls change nothing. */
	public static synchronized void initialize(Context context) {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(THREADS);
			// An eighth of the heap, counted in bytes.
			cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String url, Bitmap bitmap) {
					return bitmap.getByteCount();
				}
			};
		}
	}

	/** Loads the image at the URL and hands it to the handler. */
	public static void start(String imageUrl, ImageLoaderHandler handler) {
		initialize(null);
		executor.execute(new ImageLoader(imageUrl, handler));
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		if (imageUrl != null) {
			bitmap = cache.get(imageUrl);
			if (bitmap == null) {
				bitmap = download();
				if (bitmap != null) {
					cache.put(imageUrl, bitmap);
				}
			}
		}
		Message message = handler.obtainMessage(ImageLoaderHandler.HANDLER_MESSAGE_ID, bitmap);
		handler.sendMessage(message);
	}

	private Bitmap download() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			try {
				if (connection.getResponseCode() / 100 != 2) {
					Log.w(TAG, "HTTP " + connection.getResponseCode() + " for " + imageUrl);
					return null;
				}
				InputStream in = connection.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.w(TAG, "Cannot load " + imageUrl, e);
			return null;
		}
	}
}
