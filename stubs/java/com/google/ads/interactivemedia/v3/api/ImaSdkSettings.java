// Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3): no ad is served; the ads
// loader reports an ad error so the content plays.
package com.google.ads.interactivemedia.v3.api;

/**
 * SDK settings; only the UI language is set by the app.
 */
public class ImaSdkSettings {

	private String language;

	public void setLanguage(String language) {
		this.language = language;
	}
}
