/*
 * Supplies a ViewPager with one image page per thumbnail collection of an article. Each page is
 * inflated with a placeholder background. The collection then picks an image for the width and
 * height given at construction and loads its drawable asynchronously, and a non-null drawable
 * replaces the placeholder. The page count is the length of the thumbnail array, reported both to
 * the pager and through ICountable.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.Article;
import com.minotia.deportes.android.entity.ImageCollection;
import com.minotia.deportes.android.entity.PhotoAlbum;

public class ArticleContentAdapter extends PagerAdapter implements ICountable {

    private final LayoutInflater mInflater;
    private final Context mContext;
    private final Article mArticle;
    /**
     * Target size passed to getImageForSize for every page; it stays fixed for the adapter's
     * lifetime.
     */
    private final int m_neededHeight;
    private final int m_neededWidth;

    public ArticleContentAdapter(Context context, Article article, int neededHeight, int neededWidth) {
        mArticle = article;
        mContext = context;
        m_neededHeight = neededHeight;
        m_neededWidth = neededWidth;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final ImageView ivPreview;
        final ImageView videoIndicator;

        View view = mInflater.inflate(R.layout.article_page_content_pager_item, container, false);
        ivPreview = (ImageView) view.findViewById(R.id.ivArticleContentImage);
        // Clearing the drawable and setting the placeholder first means the page shows the
        // placeholder until the load callback fills it; a null drawable from the loader leaves the
        // placeholder in place.
        ivPreview.setImageDrawable(null);
        ivPreview.setBackgroundResource(R.drawable.placeholder_l);
        videoIndicator = (ImageView) view.findViewById(R.id.ivArticleContentVideoIndicator);

        // position indexes the same array whose length getCount returns, so it stays in range for
        // pages the pager asks for.
        ImageCollection collection = mArticle.getThumbnailCollection()[position];

        Log.d("width x height", m_neededWidth + "x" + m_neededHeight);
        collection.
                getImageForSize(m_neededWidth, m_neededHeight)
                .getDrawable(new PhotoAlbum.OnThumbnailLoadedListener() {
                    @Override
                    public void onThumbnailLoaded(Drawable drawable) {
                        if (drawable != null) {
                            ivPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            ivPreview.setImageDrawable(drawable);
                            ivPreview.setBackgroundResource(0);
                        }
                    }
                });

        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity and destroyItem casts the object back to a View.
        container.addView(view);
        return view;

    }

    @Override
    public int getCount() {
        return mArticle.getThumbnailCollection().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemsCount() {
        return mArticle.getThumbnailCollection().length;
    }
}
