/*
 * Groups a flat list of image holders into rows of a fixed width and serves each row as one list
 * item. Each item inflates a layout named in a ViewsMapper and places the row's images into the
 * ImageViews whose ids the mapper lists under IMAGE. getView starts one ImageLoader per row and
 * stores it as a tag on the row view. When the list recycles that view, the old load is cancelled
 * before the new one starts. Each row's ImageArrayListener writes results into the views and also
 * back onto the row's holders.
 */
package com.calletro.loader.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calletro.util.OSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;

@Keep
@KeepPublicClassMemberNames
public class ImagesArrayBaseAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ViewsMapper viewsMapper;

    protected List<ImageLoader.ImageHolder[]> rows = new ArrayList<ImageLoader.ImageHolder[]>();

    /**
     * Keys of the mapper's id map are these names as strings, e.g. ViewField.IMAGE.toString()
     * gives "IMAGE".
     */
    public static enum ViewField {IMAGE, TITLE, SHARE_BUTTON, DESCRIPTION, DATE}

    @Keep
    @KeepPublicClassMemberNames
    public static class ViewsMapper {
        private int imageViewCount;
        public String itemLayoutName;
        /**
         * Maps each ViewField name to the view ids for that field in the item layout; the order of
         * the IMAGE array decides which ImageView shows which image of a row.
         */
        public Map<String, int[]> mViewsId;

        public ViewsMapper(String itemLayoutName, Map<String, int[]> viewsMapper) {
            this.itemLayoutName = itemLayoutName;
            mViewsId = viewsMapper;
            // The IMAGE entry must be present, since its length is read here; that length sets how
            // many images go in each row.
            imageViewCount = mViewsId.get(ViewField.IMAGE.toString()).length;
        }

        public int getImageViewCount() {
            return imageViewCount;
        }
    }

    public ImagesArrayBaseAdapter(Context context, List<ImageLoader.ImageHolder> holders, ViewsMapper viewsMapper) {
        // Rounding up keeps a trailing partial row: 7 holders with 3 images per row give 3 rows,
        // the last holding only the seventh holder. A mapper with no image ids divides by zero.
        int rowsCount = (holders.size() + viewsMapper.getImageViewCount() - 1) / viewsMapper.getImageViewCount();
        for (int i = 0; i < rowsCount; i++) {
            ImageLoader.ImageHolder[] images = new ImageLoader.ImageHolder[Math.min(viewsMapper.getImageViewCount(),
                    holders.size() - (i * viewsMapper.getImageViewCount()))];
            for (int j = 0; j < images.length; j++) {
                // Row i, slot j takes holder i * width + j; with width 3, row 1, slot 2 is holder
                // 5.
                images[j] = holders.get((i * viewsMapper.getImageViewCount()) + j);
            }
            rows.add(i, images);
        }
        this.viewsMapper = viewsMapper;
        inflater = OSUtil.getLayoutInflater(context);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int i) {
        return rows.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageLoader.ImageHolder[] holders = rows.get(position);

        View view = null;

        if (convertView == null) {
            view = inflater.inflate(OSUtil.getLayoutResourceIdentifier(viewsMapper.itemLayoutName), parent, false);
        } else {
            view = convertView;
            // A recycled view may still have a load running for the row it showed before.
            // Cancelling it keeps that late result from being drawn into this row.
            ImageLoader imageLoader = (ImageLoader) view.getTag(OSUtil.getStringResourceIdentifier("image_loader_custom_tag"));
            if (imageLoader != null) {
                imageLoader.cancel();
            }
            view.setTag(OSUtil.getStringResourceIdentifier("converted_view_custom_tag"), "converted");
        }

        String[] imageIds = new String[holders.length];
        ImageView[] placeHolders = new ImageView[holders.length];
        for (int i = 0; i < holders.length; i++) {
            ImageView imageView = ((ImageView) view.findViewById(viewsMapper.mViewsId.get(ViewField.IMAGE.toString())[i]));
            // Cleared first so a recycled view does not show the previous row's image while the
            // new one loads.
            imageView.setImageDrawable(null);
            imageIds[i] = holders[i].getImageId();
            placeHolders[i] = ((ImageView) view
                    .findViewById(viewsMapper.mViewsId.get(ViewField.IMAGE.toString())[i]));
            // Each ImageView is tagged with the holder it now shows.
            placeHolders[i].setTag(holders[i]);
        }
        int[] imageViewIds = viewsMapper.mViewsId.get(ViewField.IMAGE.toString());
        // Slots past the end of a short last row are blanked so no leftover image stays visible.
        for (int k = holders.length; k < imageViewIds.length; k++) {
            ((ImageView) view.findViewById(imageViewIds[k])).setImageDrawable(null);
        }
        // One loader covers the whole row. The listener gets this row's views in slot order and
        // the row's position, so result i goes to view i.
        ImageLoader loader = new ImageLoader(new ImageArrayListener(placeHolders, imageIds,
                position), holders);
        loader.loadImages();

        // Stored under the same tag read above, so a later reuse of this view can cancel this
        // load.
        view.setTag(OSUtil.getStringResourceIdentifier("image_loader_custom_tag"), loader);

        return view;
    }

    final class ImageArrayListener implements ImageLoader.APImageListener {

        private ImageView[] views;
        private ImagesArrayBaseAdapter outer = ImagesArrayBaseAdapter.this;
        private String[] imageIds;
        private int position;

        public ImageArrayListener(ImageView[] theViews, String[] theImageIds, int thePosition) {
            views = theViews;
            position = thePosition;
        }

        private void updateImages(ImageLoader.ImageHolder[] holders) {
            for (int i = 0; i < views.length; i++) {
                if (holders[i] != null) {
                    views[i].setImageDrawable(holders[i].getDrawable());
                    outer.rows.get(position)[i].setDrawable(holders[i].getDrawable());
                }
            }
        }

        @Override
        public final void handleException(Exception e) {
        }

        @Override
        public final void onRequestSent(ImageLoader.ImageHolder holder) {
        }

        @Override
        public final void onTaskComplete(ImageLoader.ImageHolder[] holder) {
            ImageLoader.ImageHolder[] holders = (ImageLoader.ImageHolder[]) holder;
            for (int i = 0; i < views.length; i++) {
                if (holders[i] != null) {
                    views[i].setImageDrawable(holders[i].getDrawable());
                    // Besides being shown, the drawable is saved on the matching holder in rows,
                    // so that holder keeps the loaded image. A null entry leaves its view blank.
                    outer.rows.get(position)[i].setDrawable(holders[i].getDrawable());
                }
            }
        }

        @Override
        public final void onTaskStart() {
        }
    }
}
