// Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3): no ad is served; the ads
// loader reports an ad error so the content plays.
package com.google.ads.interactivemedia.v3.api;

/**
 * Something that happened while an ad played.
 */
public interface AdEvent {

	/** The kinds of ad event the app reacts to. */
	enum AdEventType {
		LOADED, STARTED, COMPLETED, CLICKED, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED
	}

	/** Hears ad events. */
	interface AdEventListener {
		void onAdEvent(AdEvent event);
	}

	AdEventType getType();
}
