/*
 * Callback for being told that a marquee has finished.
 */
package com.minotia.deportes.android.views;

public interface IMarqueeFinishedListener {
    
    public void onMarqueeFinished();
}
