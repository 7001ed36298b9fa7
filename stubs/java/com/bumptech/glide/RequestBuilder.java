// Stand-in for Glide 4 (com.bumptech.glide): only the blocking bitmap fetch the app uses, done with
// HttpURLConnection and BitmapFactory.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.request.FutureTarget;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

/**
 * A bitmap request for one URL; {@link #submit()} downloads and decodes it on a background thread.
 */
public class RequestBuilder {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "glide-fetch");
			thread.setDaemon(true);
			return thread;
		}
	});

	private String url;

	RequestBuilder() {
	}

	public RequestBuilder load(String url) {
		this.url = url;
		return this;
	}

	/** Starts the download; get() on the result waits for the bitmap or throws the failure. */
	public FutureTarget<Bitmap> submit() {
		// Unlike Glide, no result is cached, so every submit downloads the image again.
		final String source = url;
		BitmapTask task = new BitmapTask(new Callable<Bitmap>() {
			@Override
			public Bitmap call() throws IOException {
				HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				try {
					if (connection.getResponseCode() / 100 != 2) {
						throw new IOException("HTTP " + connection.getResponseCode() + " for " + source);
					}
					InputStream in = connection.getInputStream();
					try {
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						if (bitmap == null) {
							throw new IOException("Not an image: " + source);
						}
						return bitmap;
					} finally {
						in.close();
					}
				} finally {
					connection.disconnect();
				}
			}
		});
		EXECUTOR.execute(task);
		return task;
	}

	private static class BitmapTask extends FutureTask<Bitmap> implements FutureTarget<Bitmap> {

		BitmapTask(Callable<Bitmap> callable) {
			super(callable);
		}
	}
}
