/*
 * Frees bitmap memory held by Android images. Each helper null-checks its input and passes down to
 * releaseDrawable or releaseBitmap, which recycle a bitmap only when it is not already recycled.
 * The collection helpers walk the values of a map or the elements of a list and release each one,
 * so a whole cache or group of views can be torn down in one call.
 */
package com.calletro.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryUtil {

    public static void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Clears the drawable's callback so it stops referencing its host view, then recycles its
     * bitmap. A drawable that is not a BitmapDrawable fails the cast, and the exception is
     * swallowed, so only its callback is cleared.
     */
    public static void releaseDrawable(Drawable drawable) {
        try {
            if (drawable != null) {
                drawable.setCallback(null);

                if (!((BitmapDrawable) drawable).getBitmap().isRecycled())
                    ((BitmapDrawable) drawable).getBitmap().recycle();
            }
        } catch (Exception e) {
            //Do nothing;
        }
    }

    public static void releaseDrawableMap(HashMap<String, Drawable> sourceMap) {
        if (sourceMap != null) {
            for (Drawable dr : sourceMap.values()) {
                releaseDrawable(dr);
                // A garbage collection is requested after each drawable, so a map of n entries
                // makes n requests.
                System.gc();
            }
        }
    }

    public static void releaseImageHolderList(ArrayList<ImageLoader.ImageHolder> sourceList) {
        if (sourceList != null) {
            for (ImageLoader.ImageHolder holder : sourceList) {
                releaseDrawable(holder.getDrawable());
            }
        }
    }

    public static void releaseImageView(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            releaseDrawable(drawable);
        }
    }

    public static void releaseImageViewList(List<ImageView> views) {
        if (views != null) {
            for (ImageView imageView : views) {
                releaseImageView(imageView);
            }
        }
    }

    public static void releaseImageViewMap(Map<String, ImageView> views) {
        if (views != null) {
            for (ImageView imageView : views.values()) {
                releaseImageView(imageView);
            }
        }
    }

}
