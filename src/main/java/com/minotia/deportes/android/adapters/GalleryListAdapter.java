/*
 * Shows gallery content entities, filtered by content type and sorted by date or title.
 * setItemsList keeps the full list and calls filterItems, which rebuilds mFiltered and reapplies
 * the current sort order; setFilterType rebuilds only when the type changes, and setSortOrder
 * sorts mFiltered in place. getView reads only mFiltered and loads each row's thumbnail 10 ms
 * later through a Handler, using the position tag to skip rows recycled in the meantime. None of
 * the setters call notifyDataSetChanged, so callers must refresh the list themselves.
 */
package com.minotia.deportes.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.util.OSUtil;
import com.calletro.util.ui.APUIUtils;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.entity.ContentEntity;
import com.minotia.deportes.android.entity.PhotoAlbum;
import com.minotia.deportes.android.views.TrebuchetTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class GalleryListAdapter extends BaseAdapter {
    private int mImageWidth;
    /**
     * Shared by all rows: computed whenever a row is inflated and applied to every row's image
     * container on bind.
     */
    private int scaledSize;
    Context mContext;
    /**
     * Until setFilterType is called, only videos are shown, sorted by date.
     */
    private Enums.GalleryFilterType mFilterType = Enums.GalleryFilterType.VIDEOS;

    private Enums.GallerySortOrder mSortOrder = Enums.GallerySortOrder.BY_DATE;

    /**
     * mItems is the full list exactly as passed to setItemsList; mFiltered is the filtered, sorted
     * subset that positions refer to.
     */
    List<ContentEntity> mItems = new ArrayList<ContentEntity>();
    List<ContentEntity> mFiltered = new ArrayList<ContentEntity>();

    Comparator<ContentEntity> mDateComparator = new Comparator<ContentEntity>() {
        @Override
        public int compare(ContentEntity lhs, ContentEntity rhs) {
            Date lhsDate = lhs.getDate();
            Date rhsDate = rhs.getDate();

            // A null date sorts after any non-null date, and two null dates compare as equal.
            if (rhsDate == null || lhsDate == null) {
                return lhsDate == rhsDate ? 0 : (lhsDate == null ? 1 : -1);
            }

            // Ascending, so the oldest dated item comes first.
            return lhsDate.compareTo(rhsDate);
        }
    };

    Comparator<ContentEntity> mNameComparator = new Comparator<ContentEntity>() {
        @Override
        public int compare(ContentEntity lhs, ContentEntity rhs) {
            // Plain String ordering, so the comparison is case-sensitive and uppercase letters
            // sort before lowercase.
            return lhs.getTitle().compareTo(rhs.getTitle());
        }
    };

    public GalleryListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mFiltered.size();
    }

    @Override
    public Object getItem(int position) {
        return mFiltered.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(mContext);
            v = vi.inflate(R.layout.gallery_list_item, null);
            float sizeFactor = APUIUtils.calculateHeightSizeFactorByScreen((Activity) mContext, 800);

            scaledSize = (int) (mContext.getResources()
                    .getDimensionPixelSize(R.dimen.media_list_item_height) * sizeFactor);

            // These title and description settings are applied once at inflation and carried by
            // the view when it is recycled.
            TextView tvDescription = (TextView) v.findViewById(R.id.tvMediaItemDescription);
            tvDescription.setVisibility(View.GONE);

            TrebuchetTextView tvTitle = (TrebuchetTextView) v.findViewById(R.id.tvMediaItemTitle);
            tvTitle.setMaxLines(2);

            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
            layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
            tvTitle.setLayoutParams(layoutParam);
        }

        final ContentEntity item = mFiltered.get(position);

        ImageView ivType = (ImageView) v.findViewById(R.id.ivMediaItemType);

        switch (item.getContentType()) {
            case PHOTO:
                ivType.setImageResource(R.drawable.general_photos_icon);
                break;
            case VIDEO:
                ivType.setImageResource(R.drawable.general_vod_icon);
                break;

            // Other types leave the type icon as it was, which on a recycled row is the previous
            // item's icon.
            default:
                break;
        }

        TextView tvTitle = (TextView) v.findViewById(R.id.tvMediaItemTitle);
        tvTitle.setText(item.getTitle());

        final ImageView iv = (ImageView) v.findViewById(R.id.ivMediaItemImage);
        // Resets to match-parent on each bind, undoing any taller height set earlier for a
        // portrait image on this recycled view.
        iv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        iv.setImageDrawable(null);
        iv.setImageResource(R.drawable.placeholder_l);
        iv.setTag(position);

        FrameLayout flContainer = (FrameLayout) v.findViewById(R.id.flMediaItemImageContainer);
        // The container keeps the screen-scaled height; the image inside may grow past it for
        // portrait images.
        flContainer.getLayoutParams().height = scaledSize;

        final int width = mImageWidth;
        final int height = flContainer.getLayoutParams().height;

        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final View tmpView = v;
        // The tag checks skip loading when the view was recycled for another position
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if ((Integer) iv.getTag() == position) {
                            item.getThumbnail(width, height, new PhotoAlbum.OnThumbnailLoadedListener() {

                                @Override
                                public void onThumbnailLoaded(Drawable drawable) {
                                    if ((Integer) iv.getTag() == position) {
                                        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
                                        // Only portrait drawables, taller than wide, get a height
                                        // from their aspect ratio and FIT_START; null or landscape
                                        // drawables keep CENTER_CROP at match-parent height.
                                        if (drawable != null && drawable.getIntrinsicHeight() > drawable.getIntrinsicWidth()) {
                                            float aspectRatio = (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth();
                                            tmpView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                            FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) iv.getLayoutParams();
                                            scaleType = ImageView.ScaleType.FIT_START;
                                            // Height is half of (screen width plus three margins)
                                            // times the ratio; e.g. screen 1080, margin 10,
                                            // drawable 600x800: (1080 + 30) / 2 = 555, times 1.333
                                            // gives 740.
                                            layoutParam.height = Math.round(((OSUtil.getScreenWidth(mContext) + mContext.getResources().getDimensionPixelSize(R.dimen.home_fragment_margin) * 3f) / 2) * aspectRatio);

                                            iv.setLayoutParams(layoutParam);
                                        }
                                        iv.setScaleType(scaleType);
                                        iv.setImageDrawable(drawable);
                                    }
                                }
                            });
                        }

                    }
                }, 10);
        return v;
    }

    /**
     * Keeps the given list reference and rebuilds the filtered, sorted view from it.
     */
    public void setItemsList(List<ContentEntity> items) {
        mItems = items;
        filterItems();
    }

    public Enums.GalleryFilterType getFilterType() {
        return mFilterType;
    }

    private void filterItems() {
        // ALL leaves UNKNOWN unused and copies every item; PHOTOS and VIDEOS keep only items of
        // the matching type.
        Enums.ContentType contentType = Enums.ContentType.UNKNOWN;

        switch (mFilterType) {
            case PHOTOS:
                contentType = Enums.ContentType.PHOTO;
                break;
            case VIDEOS:
                contentType = Enums.ContentType.VIDEO;
                break;
            default:
                break;
        }

        mFiltered.clear();

        if (mFilterType == Enums.GalleryFilterType.ALL) {
            for (ContentEntity item : mItems) {
                mFiltered.add(item);
            }
        } else {
            for (ContentEntity item : mItems) {
                if (item.getContentType() == contentType) {
                    mFiltered.add(item);
                }
            }
        }

        // Reapplies the current order so a freshly filtered list is sorted.
        setSortOrder(mSortOrder);
    }

    public void setFilterType(Enums.GalleryFilterType type) {
        // Setting the same type again is a no-op and keeps the current filtered list.
        if (mFilterType != type) {
            mFilterType = type;
            filterItems();
        }
    }

    public Enums.GallerySortOrder getSortOrder() {
        return mSortOrder;
    }

    /**
     * Sorts mFiltered in place; Collections.sort is stable, so items that compare equal keep their
     * filtered order.
     */
    public void setSortOrder(Enums.GallerySortOrder order) {
        mSortOrder = order;
        switch (mSortOrder) {
            case BY_DATE:
                Collections.sort(mFiltered, mDateComparator);
                break;
            case BY_NAME:
                Collections.sort(mFiltered, mNameComparator);
                break;
            default:
                break;
        }
    }

    /**
     * Only thumbnails requested in later getView calls use the new width.
     */
    public void setImageWidth(int imageWidth) {
        mImageWidth = imageWidth;

    }
}
