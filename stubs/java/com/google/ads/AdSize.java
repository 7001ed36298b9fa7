// Stand-in for the AdMob/DFP 6.x SDK (com.google.ads): no real ad is ever loaded.
package com.google.ads;

/**
 * The size of a banner in dp.
 */
public class AdSize {

	/** The standard 320x50 phone banner. */
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
