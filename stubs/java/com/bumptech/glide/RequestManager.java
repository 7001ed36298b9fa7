// Stand-in for Glide 4 (com.bumptech.glide): only the blocking bitmap fetch the app uses, done with
// HttpURLConnection and BitmapFactory.
package com.bumptech.glide;

/**
 * Starts requests for a context.
 */
public class RequestManager {

	RequestManager() {
	}

	/** A request whose result is decoded as a bitmap. */
	public RequestBuilder asBitmap() {
		return new RequestBuilder();
	}
}
