// Stand-in for Glide 4 (com.bumptech.glide): only the blocking bitmap fetch the app uses, done with
// HttpURLConnection and BitmapFactory.
package com.bumptech.glide;

import android.content.Context;

/**
 * Entry point: hands out the request manager of a context.
 */
public final class Glide {

	private Glide() {
	}

	public static RequestManager with(Context context) {
		return new RequestManager();
	}
}
