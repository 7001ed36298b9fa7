package com.minotia.deportes.android.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The rule for which rendition of a photo is fetched for a view of a given size. */
public class ImageCollectionTest {

    @Test
    public void theSmallestRenditionThatFitsWithin50PxIsChosenElseTheLargest() {
        ImageCollection photo = new ImageCollection();
        photo.addImage(640, 360, "big");
        photo.addImage(64, 36, "small");
        photo.addImage(320, 180, "medium");

        // Each asked size lies within 50 px of the chosen rendition: 300x200 against 320x180,
        // 100x80 against 64x36, and 600x400 against 640x360.
        assertEquals("medium", photo.getImageForSize(300, 200).getUrl());
        assertEquals("small", photo.getImageForSize(100, 80).getUrl());
        assertEquals("big", photo.getImageForSize(600, 400).getUrl());
        // 1080x720 is more than 50 px from every rendition, so the largest, 640x360, is used.
        assertEquals("big", photo.getImageForSize(1080, 720).getUrl());
        assertNull(photo.getImageForSize(1, 300));
    }
}
