// Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3): no ad is served; the ads
// loader reports an ad error so the content plays.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/**
 * Where an ad would be drawn and which player would play it.
 */
public class AdDisplayContainer {

	private ViewGroup adContainer;
	private VideoAdPlayer player;

	public void setAdContainer(ViewGroup adContainer) {
		this.adContainer = adContainer;
	}

	public void setPlayer(VideoAdPlayer player) {
		this.player = player;
	}
}
