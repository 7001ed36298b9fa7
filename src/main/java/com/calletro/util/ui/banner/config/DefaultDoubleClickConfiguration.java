package com.calletro.util.ui.banner.config;

import com.google.ads.AdSize;

/*
 * DoubleClickConfiguration gives access to double click banner sizes depending on device type and device orientation.
 * Note: device type is relative to ui layout, not to hardware itself.
*/
public class DefaultDoubleClickConfiguration implements DoubleClickConfiguraionI {

    @Override
    public AdSize getPortraitAdSize() {
        return AdSize.BANNER;
    }

    @Override
    public AdSize getLandscapeAdSize() {
        // AdSize takes width then height; landscape phones get a custom 480 by 32 strip, not the
        // standard banner.
        return new AdSize(480, 32);
    }

    @Override
    public AdSize getPortraitTabletAdSize() {
        return new AdSize(800, 90);
    }

    @Override
    public AdSize getLandscapeTabletAdSize() {
        return new AdSize(1280, 90);
    }

    @Override
    public AdSize getPortraitWideAdSize() {
        // Wide portrait layouts reuse the standard phone banner, not a wider size.
        return AdSize.BANNER;
    }

    @Override
    public AdSize getPortraitMiniTabletAdSize() {
        return new AdSize(600, 90);
    }

    @Override
    public AdSize getLandscapeMiniTabletAdSize() {
        return new AdSize(960, 66);
    }
}
