// Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3): no ad is served; the ads
// loader reports an ad error so the content plays.
package com.google.ads.interactivemedia.v3.api;

/**
 * Why an ad could not be loaded or played.
 */
public class AdError extends Exception {

	AdError(String message) {
		super(message);
	}
}
