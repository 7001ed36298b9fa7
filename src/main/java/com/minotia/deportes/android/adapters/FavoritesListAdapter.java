/*
 * Binds the favorites held in FavoritesProvider's static state to list rows. Each row gets a type
 * icon from a static map, a placeholder image that an asynchronous thumbnail may replace, a title,
 * a description, and a favorite icon whose click removes the item. The image view is tagged with
 * its item, and every load callback checks that tag, so a row recycled for another item ignores
 * the late result. setImageWidth should be called before rows are bound, because its value is
 * passed as the requested thumbnail width and stays 0 until then.
 */
package com.minotia.deportes.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.APUIUtils;
import com.minotia.deportes.android.FavoritesProvider;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.entity.ContentEntity;
import com.minotia.deportes.android.entity.PhotoAlbum;

import java.util.HashMap;

public class FavoritesListAdapter extends BaseAdapter {

    /**
     * Maps each content type to its row icon; only PODCAST, PHOTO, VIDEO and ARTICLE have entries.
     */
    private static final HashMap<Enums.ContentType, Integer> sContentTypeDrawables = new HashMap<Enums.ContentType, Integer>();
    private final Context mContext;
    private static final float ASPECT_RATIO = 1.34f;
    private int mImageWidth;

    static {
        sContentTypeDrawables.put(Enums.ContentType.PODCAST, R.drawable.ic_launcher);
        sContentTypeDrawables.put(Enums.ContentType.PHOTO, R.drawable.general_photos_icon);
        sContentTypeDrawables.put(Enums.ContentType.VIDEO, R.drawable.general_vod_icon);
        sContentTypeDrawables.put(Enums.ContentType.ARTICLE, R.drawable.general_artical_icon);
    }

    public FavoritesListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Count and items are read live from FavoritesProvider, so the list reflects provider
        // changes only after notifyDataSetChanged.
        return FavoritesProvider.getCount();
    }

    @Override
    public Object getItem(int position) {
        return FavoritesProvider.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when an earlier favorite is removed.
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(mContext);
            v = vi.inflate(R.layout.favorite_list_item, null);
            ImageView ivImage = (ImageView) v.findViewById(R.id.ivMediaItemImage);

            // Runs only when a row is inflated, since a recycled row keeps its height; the context
            // must be an Activity for this cast, and the dimen is multiplied by the factor, e.g.
            // factor 1.5 on 100 px gives 150.
            float sizeFactor = APUIUtils.calculateHeightSizeFactorByScreen((Activity) mContext, 800);
            ivImage.getLayoutParams().height = (int) (mContext.getResources()
                    .getDimensionPixelSize(R.dimen.media_list_item_height) * sizeFactor);
        }

        final FavoritesProvider.FavoriteItem item = FavoritesProvider.getItem(position);

        ImageView ivType = (ImageView) v.findViewById(R.id.ivMediaItemType);
        ivType.setImageResource(sContentTypeDrawables.get(item.getContentType()));

        final ImageView ivImage = (ImageView) v.findViewById(R.id.ivMediaItemImage);

        // Clearing and showing the placeholder first keeps a recycled row from showing the
        // previous item's image while the new one loads.
        ivImage.setImageDrawable(null);
        ivImage.setImageResource(R.drawable.placeholder_l);
        ivImage.setTag(item);

        final int width = mImageWidth;
        // Uses the height fixed at inflation and the width from setImageWidth as the thumbnail
        // request size.
        final int height = ivImage.getLayoutParams().height;

        switch (item.getContentType()) {
            // Podcasts keep the placeholder image.
            case PODCAST:
                break;

            case PHOTO:
                PhotoAlbum photoAlbum = item.getPhotoAlbum();
                // A late result is ignored if this row was recycled for another item before the
                // callback fires.
                photoAlbum.getThumbnail(width, height,
                        new PhotoAlbum.OnThumbnailLoadedListener() {
                            @Override
                            public void onThumbnailLoaded(Drawable drawable) {
                                if (ivImage.getTag() != item) {
                                    return;
                                }
                                ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                ivImage.setImageDrawable(drawable);
                            }
                        });
                break;
            case VIDEO: {
                // Videos load from the item's thumbnail URL through ImageLoader; start and
                // exception callbacks do nothing, so a failed load leaves the placeholder.
                new ImageLoader(new AsyncTaskListener<ImageLoader.ImageHolder[]>() {
                    @Override
                    public void onTaskStart() {
                    }

                    @Override
                    public void onTaskComplete(ImageLoader.ImageHolder[] result) {
                        if (ivImage.getTag() != item || result.length == 0) {
                            return;
                        }
                        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // An empty result leaves the placeholder in place.
                        ivImage.setImageDrawable(result[0].getDrawable());
                    }

                    @Override
                    public void handleException(Exception e) {

                    }
                }, new ImageLoader.ImageHolder(item.getThumbnailUrl())).loadImages();
            }
            break;

            case ARTICLE:
                ContentEntity content = item.getArticle();

                content.getThumbnail(width, height,
                        new PhotoAlbum.OnThumbnailLoadedListener() {
                            @Override
                            public void onThumbnailLoaded(Drawable drawable) {
                                if (ivImage.getTag() != item) {
                                    return;
                                }
                                ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                ivImage.setImageDrawable(drawable);
                            }
                        });
                break;
        }

        TextView tvTitle = (TextView) v.findViewById(R.id.tvMediaItemTitle);
        tvTitle.setText(item.getTitle());

        TextView tvDescription = (TextView) v.findViewById(R.id.tvMediaItemDescription);
        tvDescription.setText(item.getDescription());

        ImageView ivIcon = (ImageView) v.findViewById(R.id.ivFavoriteIcon);
        // Forced visible on every bind; clicking removes the item by guid, and
        // notifyDataSetChanged makes the list re-read the provider's count and items.
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavoritesProvider.removeItem(item.getGuid());
                notifyDataSetChanged();
            }
        });

        return v;
    }

    /**
     * Affects only thumbnails requested for rows bound after the call.
     */
    public void setImageWidth(int image_width) {
        mImageWidth = image_width;
    }
}
