// Stand-in for the AdMob/DFP 6.x SDK (com.google.ads): no real ad is ever loaded.
package com.google.ads;

/**
 * Names the DoubleClick key of the ad a {@link GoogleAdView} asks for.
 */
public class DoubleClickSpec {

	private final String keyname;

	public DoubleClickSpec(String keyname) {
		this.keyname = keyname;
	}

	@Override
	public String toString() {
		return keyname;
	}
}
