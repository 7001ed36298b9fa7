/*
 * Displays a swipeable pager of articles whose list arrives as a JSON string in the intent extras.
 * In the normal path, the decoded list goes straight into an ArticlesAdapter and the requested
 * position is selected. When opened from favorites, it instead shows a spinner and starts a
 * loader, picked by section title, whose results are filtered, trimmed and reordered in
 * showLoadedArticle. getContentFromBundle must set sectionName and mCategoryId before the loader
 * is created, and it also fills the static pager reference that setCurrentNews uses.
 */
package com.minotia.deportes.android.activities;

import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.actionbarsherlock.view.Menu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.ArticlesAdapter;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.entity.Article;
import com.minotia.deportes.android.entity.ContentEntity;
import com.minotia.deportes.android.loaders.HomeSectionsLoader;
import com.minotia.deportes.android.loaders.SportSectionLoader;
import com.minotia.deportes.android.loaders.WCVideoNoticiesLoader;
import com.minotia.deportes.android.loaders.listeners.AsyncLoaderCallbacks;
import com.minotia.deportes.android.views.CustomScreenViewPager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ArticleActivity extends DeportesActivity implements AsyncLoaderCallbacks<List<ContentEntity>>{

	private ArticlesAdapter adapter;
	private String mCategoryId;
	private FrameLayout empty;
	private String sectionName;
	private int position;
	/**
	 * Held weakly and statically so setCurrentNews can move the page without an activity instance;
	 * the reference does not keep the view alive.
	 */
	static WeakReference<CustomScreenViewPager> pager;
	private int mPositionInSection;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.article_base);
		getContentFromBundle(getIntent().getExtras());
		setBanner(getIntent().getStringExtra("banner"));

	}

	/**
	 * Does nothing if the pager was never set or its view has been collected.
	 */
	public static void setCurrentNews(int position) {
		if (pager != null && pager.get() != null) {
			pager.get().setCurrentItem(position);
		}
	}

	private void getContentFromBundle(Bundle receivedBundle) {
		try {
			// The anonymous TypeToken subclass captures the generic ArrayList<Article> type, which
			// Gson needs to build typed elements.
			Type tempory = new TypeToken<ArrayList<Article>>() {
			}.getType();

			String articlesString = receivedBundle.getString("articles_list");

			if (!TextUtils.isEmpty(articlesString)) {
				List<Article> newsList = new Gson().fromJson(articlesString, tempory);

				mCategoryId = receivedBundle.getString("category_id");
				sectionName = receivedBundle.getString("article_section_title");

				// Defaulting to empty keeps the equalsIgnoreCase calls in onCreateLoader from
				// hitting null.
				if (sectionName == null) {
					sectionName = "";
				}
				pager = new WeakReference<CustomScreenViewPager>((CustomScreenViewPager) findViewById(R.id.vpArticles));
				
				boolean isFromFavorites = getIntent().getBooleanExtra("article_favorites", false);
				if(isFromFavorites){
					empty = (FrameLayout) findViewById(R.id.empty);
					empty.removeAllViews();
					ProgressBar progressBar = new ProgressBar(ArticleActivity.this, null,
							android.R.attr.progressBarStyle);
					
					empty.addView(progressBar);
					// The extras are passed as loader args, but onCreateLoader ignores them and
					// reads the fields set above.
					getSupportLoaderManager().initLoader(100, getIntent().getExtras(), this);
				}else{
					position = receivedBundle.getInt("article_position");
					adapter = new ArticlesAdapter(getSupportFragmentManager(), newsList, sectionName, mCategoryId);
					pager.get().setAdapter(adapter);
					// Se asegura de que la posición del artículo no supere el número total de artículos.
					pager.get().setCurrentItem(
							position >= newsList.size() && position > 0 ? position % newsList.size() : position);
					
				}
				
			}

		} catch (Exception e) {
			// Any failure, such as missing extras or bad JSON, is only logged, which leaves the
			// pager without an adapter.
			e.printStackTrace();
		}
	}

	@Override
	public void onAsyncLoadFinished(Loader<List<ContentEntity>> loader, List<ContentEntity> data) {
		// Empty results leave the spinner in place; this callback and onLoadFinished share the
		// same handling.
		if(data.size() > 0){
			showLoadedArticle(data);
		}
	}

	@Override
	public Loader<List<ContentEntity>> onCreateLoader(int id, Bundle args) {
		AsyncTaskLoader loader;

		// The loader type follows the section title matched against string resources, and any
		// title that does not match falls back to the sport section loader.
		if (sectionName.equalsIgnoreCase(getResources().getString(R.string.article_featured_article))) {
			loader = new HomeSectionsLoader(getApplicationContext());
		} else if (sectionName.equalsIgnoreCase(getResources().getString(R.string.world_cup_header_text))) {
			loader = new WCVideoNoticiesLoader(ArticleActivity.this, mCategoryId);
		} else {
			loader = new SportSectionLoader(getApplicationContext());
			((SportSectionLoader) loader).setCategoryId(mCategoryId);

		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<List<ContentEntity>> loader, List<ContentEntity> data) {
		if(data.size() > 0){
			showLoadedArticle(data);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<ContentEntity>> loader) {
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}
	
	private void showLoadedArticle(List<ContentEntity> data){
		
		List<Article> articles = new ArrayList<Article>();
		for(ContentEntity e : data){
			// Only ARTICLE entries are kept, which is what makes the cast below valid.
			if(e.getContentType() == Enums.ContentType.ARTICLE)
			{
				articles.add((Article)e);
			}
		}
		
		String articleTitleFromHome = getIntent().getStringExtra("article_title");
		
		for(int count = 0; count < articles.size(); count ++ ){
			// Matching is case-insensitive on title, and the last match wins. With no match,
			// mPositionInSection keeps its earlier value, initially 0.
			if(articles.get(count).getTitle().equalsIgnoreCase(articleTitleFromHome)){
				mPositionInSection = count;
				List<ContentEntity> contentEntities = new ArrayList<ContentEntity>();
				contentEntities.addAll(articles);
			}
		}
		
		List<Article> favoritesList;
		// subList is a view, so set writes into articles. With 10 articles and a match at 9, slot
		// 6 receives article 9 and the position becomes 6.
		if( articles.size() >7 ){
			favoritesList = articles.subList(0, 7);
			if(mPositionInSection >= favoritesList.size()){
				int currentPosition = favoritesList.size()-1;
				favoritesList.set(currentPosition, articles.get(mPositionInSection));
				mPositionInSection = currentPosition;
			}
		}else {
			favoritesList = articles;
		}

		// Swaps the matched article into slot 0, so it always opens first; for example, slots 0
		// and 6 trade places.
		if( mPositionInSection != 0){
			Article temp = favoritesList.get(0);
			favoritesList.set(0, favoritesList.get(mPositionInSection));
			favoritesList.set(mPositionInSection, temp);
			mPositionInSection = 0;
		}
		
		adapter = new ArticlesAdapter(getSupportFragmentManager(), favoritesList, sectionName, mCategoryId);
		pager.get().setAdapter(adapter);
		pager.get().setCurrentItem(mPositionInSection);
		
		// Removes the spinner added in the favorites branch, the only path that starts the loader.
		empty.removeAllViews();
		
	}

}
