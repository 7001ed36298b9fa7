// Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3): no ad is served; the ads
// loader reports an ad error so the content plays.
package com.google.ads.interactivemedia.v3.api;

/**
 * Tells that an ad could not be loaded or played.
 */
public class AdErrorEvent {

	/** Hears ad errors. */
	public interface AdErrorListener {
		void onAdError(AdErrorEvent event);
	}

	private final AdError error;

	AdErrorEvent(AdError error) {
		this.error = error;
	}

	public AdError getError() {
		return error;
	}

	@Override
	public String toString() {
		return "AdErrorEvent[" + error.getMessage() + "]";
	}
}
