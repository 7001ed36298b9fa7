package com.calletro.util.ui.banner.config;

import com.google.ads.AdSize;

/*
 * DoubleClickConfiguration gives access to double click banner sizes depending on device type and device orientation.
 * Note: device type is relative to ui layout, not to hardware itself.
*/
public interface DoubleClickConfiguraionI {

    /**
     * @return banner size for double click, for android phone device in portrait orientation
     */
    AdSize getPortraitAdSize();

    /**
     * @return banner size for double click, for android phone device in landscape orientation
     */
    AdSize getLandscapeAdSize();

    /**
     * @return banner size for double click, for android tablet device in portrait
     */
    AdSize getPortraitTabletAdSize();

    /**
     * @return banner size for double click, for android tablet device in landscape
     */
    AdSize getLandscapeTabletAdSize();

    /**
     * @return banner size for double click, for android wide device in portrait
     */
    AdSize getPortraitWideAdSize();

    /**
     * @return banner size for double click, for android mini tablet device in portrait
     */
    AdSize getPortraitMiniTabletAdSize();

    /**
     * @return banner size for double click, for android mini tablet device in landscape
     */
    AdSize getLandscapeMiniTabletAdSize();
}
