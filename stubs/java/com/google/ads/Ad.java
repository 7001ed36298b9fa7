// Stand-in for the AdMob/DFP 6.x SDK (com.google.ads): no real ad is ever loaded.
package com.google.ads;

/**
 * Something that can load an ad; handed back to the {@link AdListener} callbacks.
 */
public interface Ad {
}
