/*
 * Shows a list of world cup articles or videos for the one category named in the launching intent.
 * For XML-backed categories it first tries a JSON copy cached in PreferenceUtil. Otherwise it
 * starts a loader whose results arrive in onAsyncLoadFinished. There they are cached again in XML
 * mode, sorted newest first when they are articles, or given the preroll when they are videos.
 * Both paths end in setContent, which swaps the spinner for the adapter through the handler.
 */
package com.minotia.deportes.android.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.google.gson.Gson;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.WorldCupVideoNoticiasAdapter;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.entity.Article;
import com.minotia.deportes.android.entity.ContentEntity;
import com.minotia.deportes.android.entity.VideoItem;
import com.minotia.deportes.android.loaders.WCVideoNoticiesLoader;
import com.minotia.deportes.android.loaders.listeners.AsyncLoaderCallbacks;
import com.minotia.deportes.android.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WCVideoNoticiasActivity extends DeportesActivity implements AsyncLoaderCallbacks<List<ContentEntity>> {
	/**
	 * Created along with the activity on the main thread, so runnables posted to it run there;
	 * every view change after loading goes through it.
	 */
	private Handler handler = new Handler();
	private ListView mList;
	private String mCategoryId;
	private Gson gson = new Gson();
	private boolean isXML;
	private String preroll;
	private PreferenceUtil preferenceUtil;
	/**
	 * Analytics action taken from the intent and handed on to the adapter.
	 */
	private String aCat = "";

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.world_cup_noticias_activity);
		preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());
		mCategoryId = getIntent().getStringExtra("world_cup_sections_id");
		aCat = getIntent().getStringExtra("analytics_action");
		isXML = getIntent().getBooleanExtra("world_cup_sections_id_is_xml", false);
		preroll = getIntent().getStringExtra("preroll");
		mList = (ListView) findViewById(R.id.lvListWCNF);
		TextView tvSectionTitle = (TextView) findViewById(R.id.tvWorldCupTitle);
		// The spinner is put up before any branch below can call removeLoadingView.
		createLoadingView();
		// The section name extra is upper-cased directly, so the intent must carry it.
		String titleHeader = getIntent().getStringExtra("world_cup_section_name").toUpperCase(Locale.getDefault());
		tvSectionTitle.setText(titleHeader);
		setBanner(getIntent().getStringExtra("banner"));
		// With no category id there is nothing to load, so the spinner is dropped and the no-info
		// text is shown.
		if (TextUtils.isEmpty(mCategoryId)) {
			removeLoadingView();
			findViewById(R.id.tvNoInfo).setVisibility(View.VISIBLE);
		}else if(isXML){
			String value = preferenceUtil.getValue(mCategoryId);
    		// The cache is used only when PreferenceUtil reports no update due for this key and a
    		// stored value exists; that value is the JSON array of Article objects written in
    		// onAsyncLoadFinished.
    		if (!preferenceUtil.isShouldUpdate(mCategoryId) && !TextUtils.isEmpty(value)) {
				Article[] data = gson.fromJson(value, Article[].class);
				List<ContentEntity> entities = new ArrayList<ContentEntity>();
				for (int i = 0; i < data.length; i++) {
					entities.add(data[i]);
				}
				setContent(entities);
			}else{
				// Loader id 100; onCreateLoader ignores the bundle and builds the loader from the
				// fields set above.
				getSupportLoaderManager().initLoader(100, getIntent().getExtras(), this);
			}
		}else{
			getSupportLoaderManager().initLoader(100, getIntent().getExtras(), this);
		}
	}

	@Override
	public Loader<List<ContentEntity>> onCreateLoader(int i, Bundle bundle) {
		return new WCVideoNoticiesLoader(this, mCategoryId, isXML);
	}

	@Override
	public void onLoadFinished(Loader<List<ContentEntity>> listLoader, List<ContentEntity> worldCupHomeEntities) {
	}

	@Override
	public void onLoaderReset(Loader<List<ContentEntity>> listLoader) {
		listLoader.abandon();
	}
	
	@Override
	public void onAsyncLoadFinished(Loader<List<ContentEntity>> listLoader, List<ContentEntity> worldCupHomeEntities) {
		listLoader.abandon();
		if (worldCupHomeEntities != null && !worldCupHomeEntities.isEmpty()) {
			if(isXML){
				// In XML mode every entity is cast to Article and serialized on its own;
				// Arrays.toString then joins them as "[{..}, {..}]", a JSON array that onCreate
				// reads back as Article[].
				List<String> listAsString = new ArrayList<String>();
				for (int i = 0; i < worldCupHomeEntities.size(); i++) {
					Article deportesFavoritoEntity = (Article) worldCupHomeEntities.get(i);
					listAsString.add(gson.toJson(deportesFavoritoEntity));
				}
				String[] listStringArry = new String[listAsString.size()];
				listAsString.toArray(listStringArry);
				String t = Arrays.toString(listStringArry);
				preferenceUtil.saveValue(mCategoryId, t, false);
				// The first save stores the JSON; this one, with the flag true, stores the current
				// time in milliseconds under the same category key.
				preferenceUtil.saveValue(mCategoryId, String.valueOf(System.currentTimeMillis()), true);
			}
			// The first entity's type picks the branch, and each item is then cast on the premise
			// that the whole list shares that type.
			if(worldCupHomeEntities != null && worldCupHomeEntities.size() > 0 && worldCupHomeEntities.get(0).getContentType() == Enums.ContentType.ARTICLE){
				Collections.sort(worldCupHomeEntities, new Comparator<ContentEntity>() {
					@Override
					public int compare(ContentEntity leftEntity, ContentEntity rightEntity) {
						// Arguments are swapped so the sort runs newest first; articles with a
						// missing date are placed after all dated ones.
						Article a1 = (Article) rightEntity;
						Article a2 = (Article) leftEntity;
						Date date1 = a1.getDate();
						Date date2 = a2.getDate();
						int compare = 0;
						if(date1 !=null && date2 != null){
							// Example: left dated today, right dated yesterday gives date1
							// yesterday and date2 today, a negative result, so left sorts first.
							compare = date1.compareTo(date2);
						}else if(date1 != null){
							compare = 1;
						}else if(date2 != null){
							compare = -1;
						}
						return compare;
					}
				});
			}else if(worldCupHomeEntities != null && worldCupHomeEntities.size() > 0 && worldCupHomeEntities.get(0).getContentType() == Enums.ContentType.VIDEO && !TextUtils.isEmpty(preroll)){
				for (int i = 0; i < worldCupHomeEntities.size(); i++) {
					VideoItem videoItem = (VideoItem) worldCupHomeEntities.get(i);
					videoItem.setPreroll(preroll);
				}
			}
			setContent(worldCupHomeEntities);
			
		} else {
			// Null or empty result: the no-info text replaces the spinner, posted so the view
			// changes run on the handler's thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					removeLoadingView();
					findViewById(R.id.tvNoInfo).setVisibility(View.VISIBLE);
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Cleared before the superclass call so that call sees it as false.
		isWorldCupEnable = false;
		return super.onCreateOptionsMenu(menu);
	}

	private void setContent(final List<ContentEntity> worldCupHomeEntities) {
		// The adapter is built on the calling thread; only removing the spinner and attaching the
		// adapter are posted.
		final WorldCupVideoNoticiasAdapter adapter = new WorldCupVideoNoticiasAdapter(this, worldCupHomeEntities, mCategoryId, aCat);
		handler.post(new Runnable() {
			public void run() {
				removeLoadingView();
				mList.setAdapter(adapter);
			};
		});
	}

	/*
	 * Loading of data management
	 */
	private void createLoadingView() {
		FrameLayout mLoadingView = (FrameLayout) findViewById(R.id.empty);
		mLoadingView.removeAllViews();
		ProgressBar p = new ProgressBar(this, null, android.R.attr.progressBarStyle);
		mLoadingView.addView(p);
	}

	private void removeLoadingView() {
		FrameLayout mLoadingView = (FrameLayout) findViewById(R.id.empty);
		mLoadingView.removeAllViews();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Slide-out animation applied after the superclass handles back.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void homeAsUpIndicatorClick(View view) {
		super.homeAsUpIndicatorClick(view);
		// The up indicator takes the same back path, so it gets the same animation.
		onBackPressed();
	}
}
