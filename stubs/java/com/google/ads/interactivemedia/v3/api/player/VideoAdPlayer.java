// Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3): no ad is served; the ads
// loader reports an ad error so the content plays.
package com.google.ads.interactivemedia.v3.api.player;

/**
 * The app's player that IMA drives to play an ad.
 */
public interface VideoAdPlayer {

	/** Hears what the ad player does. */
	interface VideoAdPlayerCallback {
		void onPlay();

		void onPause();

		void onResume();

		void onEnded();

		void onError();
	}

	void playAd();

	void loadAd(String url);

	void stopAd();

	void pauseAd();

	void resumeAd();

	void addCallback(VideoAdPlayerCallback callback);

	void removeCallback(VideoAdPlayerCallback callback);

	VideoProgressUpdate getProgress();
}
