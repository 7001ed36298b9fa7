// Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3): no ad is served; the ads
// loader reports an ad error so the content plays.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests ads. No ad server is reached: every request is answered, on the main looper, with an
 * ad error, so the listeners go on to the content. The loaded listeners are therefore never called.
 */
public class AdsLoader {

	/** Hears that the ads of a request are ready. */
	public interface AdsLoadedListener {
		void onAdsManagerLoaded(AdsManagerLoadedEvent event);
	}

	private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<AdErrorEvent.AdErrorListener>();
	private final List<AdsLoadedListener> loadedListeners = new ArrayList<AdsLoadedListener>();

	AdsLoader() {
	}

	public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
		errorListeners.add(listener);
	}

	public void addAdsLoadedListener(AdsLoadedListener listener) {
		loadedListeners.add(listener);
	}

	public void requestAds(AdsRequest request) {
		final AdErrorEvent event = new AdErrorEvent(new AdError("No ad available for " + request.getAdTagUrl()));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (AdErrorEvent.AdErrorListener listener : new ArrayList<AdErrorEvent.AdErrorListener>(errorListeners)) {
					listener.onAdError(event);
				}
			}
		});
	}
}
