// Stand-in for Glide 4 (com.bumptech.glide): only the blocking bitmap fetch the app uses, done with
// HttpURLConnection and BitmapFactory.
package com.bumptech.glide.request;

import java.util.concurrent.Future;

/**
 * The pending result of a submitted request.
 */
public interface FutureTarget<R> extends Future<R> {
}
