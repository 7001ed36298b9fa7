// Stand-in for the AdMob/DFP 6.x SDK (com.google.ads): no real ad is ever loaded.
package com.google.ads;

/**
 * An ad request. With this stand-in every request ends in {@link ErrorCode#NO_FILL}.
 */
public class AdRequest {

	/** Why an ad request failed. */
	public enum ErrorCode {
		NO_FILL
	}
}
