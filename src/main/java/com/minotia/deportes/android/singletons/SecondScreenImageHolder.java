/*
 * Lazily creates one shared instance that owns two image holders for the second screen channel,
 * and getSecondscreenHolder picks one by its flag: true gives the "on" holder, false the other.
 */
package com.minotia.deportes.android.singletons;

import com.calletro.loader.image.ImageLoader;

/*
 * Singleton to store Image Holder for the Second Screen Channel.
 */
public class SecondScreenImageHolder {

    private static SecondScreenImageHolder instance;

    /**
     * Both holders start empty and are final, so each state maps to one holder object for as long
     * as this instance exists.
     */
    private final ImageLoader.ImageHolder secondscreenHolder = new ImageLoader.ImageHolder(null);
    private final ImageLoader.ImageHolder secondscreenHolderOn = new ImageLoader.ImageHolder(null);

    private SecondScreenImageHolder() {

    }

    public static SecondScreenImageHolder getInstance() {

        if (instance == null) {
            instance = new SecondScreenImageHolder();
        }

        return instance;
    }

    public ImageLoader.ImageHolder getSecondscreenHolder(boolean isOn) {
        return (isOn) ? secondscreenHolderOn : secondscreenHolder;
    }
}
