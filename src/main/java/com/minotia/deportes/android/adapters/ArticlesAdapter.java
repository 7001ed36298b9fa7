/*
 * Feeds a FragmentPagerAdapter with one ArticleFragment per article. Each fragment receives the
 * whole article list, its own position, the section name and the category id, so it can find its
 * article in the shared list. The page count is the list size, reported to the pager and through
 * ICountable.
 */
package com.minotia.deportes.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.entity.Article;
import com.minotia.deportes.android.fragments.ArticleFragment;

import java.util.ArrayList;
import java.util.List;

public class ArticlesAdapter extends FragmentPagerAdapter implements ICountable {
    private List<Article> mNewsList = new ArrayList<Article>();

    private String mCategoryId;
    private String sectionName;

    public ArticlesAdapter(FragmentManager fm, List<Article> newsList, String sectionName, String categoryId) {
        super(fm);
        mNewsList = newsList;
        this.sectionName = sectionName;
        this.mCategoryId = categoryId;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = ArticleFragment.newInstance(mNewsList, position, sectionName, mCategoryId);
        boolean isDeportesFragment = fragment instanceof DeportesFragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return mNewsList.size();
    }

    /**
     * Swaps the backing list but does not call notifyDataSetChanged; the caller must do that for
     * the pager to pick up the new count.
     */
    public void setNewList(List<Article> newsList) {
        mNewsList = newsList;
    }

    @Override
    public int getItemsCount() {
        return mNewsList.size();
    }
}
