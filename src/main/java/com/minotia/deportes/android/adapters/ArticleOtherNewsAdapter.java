package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.ArticleActivity;
import com.minotia.deportes.android.entity.Article;
import com.minotia.deportes.android.entity.PhotoAlbum;
import com.minotia.deportes.android.views.TrebuchetTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every article except the one at index mExcluded, shifting positions at or past that index
 * up by one.
 */
public class ArticleOtherNewsAdapter extends BaseAdapter {


    private static final float OTHER_NEWS_ASPECT_RATIO = 1.33f;

    private List<Article> newsList = new ArrayList<Article>();
    LayoutInflater mInflater;
    Context mContext;

    private final int expectedHeight;

    int mExcluded = -1;

    public ArticleOtherNewsAdapter(Context context, List<Article> filteredNewsList, int notInclude, int expectedHeight) {
        mContext = context;
        newsList = filteredNewsList;
        this.mExcluded = notInclude;
        this.expectedHeight = expectedHeight;

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Assumes exactly one entry of newsList is excluded; with an empty list this returns -1.
        return newsList.size() - 1; // minus one for exclude
    }

    @Override
    public Article getItem(int i) {
        return newsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.article_page_other_news_item, parent, false);

            View img = convertView.findViewById(R.id.ivArticleOtherNewsImage);// for Aspect Ratio
            // Width is derived from height at 1.33:1, e.g. an expectedHeight of 150 gives a width
            // of round(199.5) = 200. This is set only on a newly inflated view, since recycled
            // views keep it.
            img.getLayoutParams().width = Math.round(expectedHeight * OTHER_NEWS_ASPECT_RATIO);
        }

        // The listener is replaced on every bind because recycled views would otherwise open the
        // position they were first bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Maps the list position back to the newsList index by skipping the excluded
                    // entry. With mExcluded = 2, positions 0 and 1 stay as they are and position 2
                    // opens index 3.
                    if (position >= mExcluded) {
                        ArticleActivity.setCurrentNews(position + 1);
                    } else {
                        ArticleActivity.setCurrentNews(position);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Article newsEntity = null;
        if (position >= mExcluded) {
            newsEntity = getItem(position + 1);
        } else {
            newsEntity = getItem(position);
        }

        TrebuchetTextView tvTitle;
        ImageView ivContent;
        View llDescription;

        tvTitle = (TrebuchetTextView) convertView.findViewById(R.id.tv_article_other_news_about_text);
        ivContent = (ImageView) convertView.findViewById(R.id.ivArticleOtherNewsImage);
        llDescription = convertView.findViewById(R.id.llOtherNewsDescription);

        // Resets the recycled row to its placeholder state. The description stays invisible until
        // this row's thumbnail callback fires.
        llDescription.setVisibility(View.INVISIBLE);
        ivContent.setImageDrawable(null);
        ivContent.setBackgroundResource(R.drawable.placeholder_s);
        tvTitle.setText(newsEntity.getTitle());
        ivContent.setTag(position);

        final ImageView finalIvContent = ivContent;
        final View finalLlDescription = llDescription;

        // The request size is the aspect-ratio width set above, paired with expectedHeight.
        newsEntity.getThumbnail(ivContent.getLayoutParams().width, expectedHeight, new PhotoAlbum.OnThumbnailLoadedListener() {
            @Override
            public void onThumbnailLoaded(Drawable drawable) {
                if ((Integer) finalIvContent.getTag() != position) {
                    return;
                }
                finalIvContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
                finalIvContent.setImageDrawable(drawable);
                finalLlDescription.setVisibility(View.VISIBLE);
            }
        });

        return convertView;
    }
}
