/*
 * Gallery adapter that shows the holders two at a time, stacked in a vertical LinearLayout, so
 * item k holds holders 2k and 2k+1. getCount multiplies the item count by a large constant, and
 * getView reduces positions modulo the item count, so the items repeat. Each item is built once
 * and cached by its index in tag2TableView. Each image view is built once and cached by image id
 * in the inherited imageId2Image, and the inherited loader callback fills in the images.
 */
package com.calletro.loader.image;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calletro.util.OSUtil;

import java.util.ArrayList;
import java.util.HashMap;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicProtectedClassMemberNames;

import unnamed.ImageTouchListener;

@Keep
@KeepPublicProtectedClassMemberNames
public class TwoRowImageAdapter extends LazyImageAdapter {
    private static final long ID_FIRST = 0L;
    private static final long ID_SECOND = 1L;
    private static final int VIRTUAL_COUNT = 1000000;
    protected HashMap<String, ViewGroup> tag2TableView = new HashMap<String, ViewGroup>();
    private long itemId = ID_FIRST;

    private LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(160, 100);

    private Gallery.LayoutParams rowLayoutParams = new Gallery.LayoutParams(190, LinearLayout.LayoutParams.WRAP_CONTENT);
    private View.OnTouchListener touchListener;

    public TwoRowImageAdapter(Activity context, ArrayList<ImageLoader.ImageHolder> images) {
        super(context, images);
    }

    private int countRows() {
        int count = mImageHolders.size();
        // Rounds up, e.g. 5 holders give 2 + 1 = 3 items.
        int rows = ((count / 2) + (count % 2));
        return rows;
    }

    private ImageView getImageView(int position) {
        ImageView placeHolder;
        if (position < mImageHolders.size()) {
            ImageLoader.ImageHolder holder = mImageHolders.get(position);
            String imageId = holder.getImageId();

            if (imageId2Image.containsKey(imageId)) {
                placeHolder = imageId2Image.get(imageId);
            } else {
                // 0 for the first image of a pair and 1 for the second, passed on to the touch
                // listener.
                int side = position % 2;
                placeHolder = new ImageView(mContext);
                placeHolder.setTag(holder);
                placeHolder.setLayoutParams(itemLayoutParams);
                placeHolder.setScaleType(ImageView.ScaleType.CENTER);
                placeHolder.setImageResource(OSUtil.getDrawableResourceIdentifier("image_loading"));
                placeHolder.setFocusable(false);
                placeHolder.setOnTouchListener(new ImageTouchListener(this, side));
                toggleLoadingAnimation(placeHolder, true);
                placeHolder.setPadding(5, 5, 5, 5);
                imageId2Image.put(imageId, placeHolder);
                loadImage(holder);
            }
        } else {
            // An odd holder count leaves the second slot of the last pair empty; a plain ImageView
            // of the same size fills it and is not cached.
            placeHolder = new ImageView(mContext);
            placeHolder.setLayoutParams(itemLayoutParams);
        }
        return placeHolder;
    }

    public static void setItemId(TwoRowImageAdapter view, long id) {
        view.itemId = id;
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
    }

    @Override
    public int getCount() {
        // Each real item is repeated 1000000 times. getView divides by countRows, so it needs at
        // least one holder.
        return countRows() * VIRTUAL_COUNT;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, set through setItemId; ID_FIRST until then.
        return itemId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With 3 items, position 7 gives item 1, which holds holders 2 and 3.
        int pos = position % countRows();

        String tag = "" + pos;
        LinearLayout tableRow;
        // A cached item is returned as it is and convertView is ignored, so each item's views are
        // built only once.
        if (tag2TableView.containsKey(tag)) {
            tableRow = (LinearLayout) tag2TableView.get(tag);
        } else {
            tableRow = new LinearLayout(mContext);
            tableRow.setOrientation(LinearLayout.VERTICAL);
            tableRow.setLayoutParams(rowLayoutParams);
            tableRow.setPadding(10, 5, 10, 5);
            ImageView child1 = getImageView(pos * 2);
            ImageView child2 = getImageView(pos * 2 + 1);
            tableRow.addView(child1);
            tableRow.addView(child2);
            tag2TableView.put(tag, tableRow);
        }
        return tableRow;
    }
}
