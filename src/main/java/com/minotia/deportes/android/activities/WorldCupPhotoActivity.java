/*
 * Lists photo albums for one section from an RSS feed whose URL comes in the intent, and caches
 * them per URL through PreferenceUtil. onCreate puts a spinner in the empty frame, sets the title
 * and banner, and starts a worker thread that runs loadContent. loadContent either fetches the
 * feed and wraps each item in a PhotoAlbum, or parses the saved JSON array back. Both paths end in
 * setContent, which hands the list to the main thread through the handler.
 */
package com.minotia.deportes.android.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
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
import com.minotia.deportes.android.adapters.WorldCupPhotoAdapter;
import com.minotia.deportes.android.entity.ContentEntity;
import com.minotia.deportes.android.entity.PhotoAlbum;
import com.minotia.deportes.android.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.mcsoxford.rss.RSSFeed;
import org.mcsoxford.rss.RSSItem;
import org.mcsoxford.rss.RSSReader;

public class WorldCupPhotoActivity extends DeportesActivity {
	/**
	 * Created with the activity on the main thread, so runnables posted to it from the loader
	 * thread run on the UI thread.
	 */
	private Handler handler = new Handler();
	private PreferenceUtil preferenceUtil;
	private String linkUrl;
	private Gson gson = new Gson();
	private FrameLayout mEmpty;
	private ListView mList;
	private TextView tvSectionTitle;
	/**
	 * Analytics action from the intent, passed through to the adapter.
	 */
	private String act = "";
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.world_cup_noticias_activity);
		
		act = getIntent().getStringExtra("analytics_action");
		
		preferenceUtil		= PreferenceUtil.getInstance(getApplicationContext());
		linkUrl				= getIntent().getStringExtra("world_cup_sections_id");
		mList				= (ListView) findViewById(R.id.lvListWCNF);
		tvSectionTitle		= (TextView) findViewById(R.id.tvWorldCupTitle);
		mEmpty 				= (FrameLayout) findViewById(R.id.empty);
		ProgressBar pb 		= new ProgressBar(this, null, android.R.attr.progressBarStyle);
		mEmpty.removeAllViews();
		mEmpty.addView(pb);
		
		tvSectionTitle.setText(getIntent().getStringExtra("world_cup_section_name").toUpperCase(Locale.getDefault()));
		setBanner(getIntent().getStringExtra("banner"));
		
		Thread t 			= new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					loadContent();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
	}
	
	private void loadContent() throws Exception {
		PreferenceUtil pu			= PreferenceUtil.getInstance(getApplicationContext());
		String json					= pu.getValue(linkUrl);
		List<PhotoAlbum> mCategories;
		
		// The feed is fetched when PreferenceUtil marks the URL as due for update or when nothing
		// is cached yet; otherwise the cached JSON is used with no network access.
		if (pu.isShouldUpdate(linkUrl) || TextUtils.isEmpty(json)) {
			RSSReader rssReader 	= new RSSReader();
			RSSFeed rssFeed 		= rssReader.load(linkUrl);
			mCategories				= new ArrayList<PhotoAlbum>();
			
			for (RSSItem item : rssFeed.getItems()) {
				mCategories.add(new PhotoAlbum(item));
			}
			
			rssReader.close();
			
			if (mCategories != null) {
				List<String> list= new ArrayList<String>();
				
				for (int i = 0; i < mCategories.size(); i++) {
					ContentEntity c	= mCategories.get(i);
					String obj 		= gson.toJson(c);	
					list.add(obj);
				}
				
				String[] arr		= new String[list.size()];
				list.toArray(arr);
				// Each element is already a JSON object, so Arrays.toString yields a JSON array:
				// two albums give "[{...}, {...}]", which the cached branch parses back as
				// PhotoAlbum[].
				String newJson		= Arrays.toString(arr);
				// Both values are keyed by the feed URL, the same key later passed to getValue and
				// isShouldUpdate.
				pu.saveValue(linkUrl, newJson, false);
				pu.saveValue(linkUrl, String.valueOf(System.currentTimeMillis()), true);
				
				setContent(mCategories);
			}			
		} else {
			 List<PhotoAlbum> mArray	= Arrays.asList(
					 (PhotoAlbum[]) gson.fromJson(json, PhotoAlbum[].class)
					 );
			 setContent(mArray);
		}
	}
	
	private void setContent(List<PhotoAlbum> entities) {
		// The adapter is built on the worker thread; only removing the spinner and attaching the
		// adapter are posted to the UI thread.
		final WorldCupPhotoAdapter adapter = new WorldCupPhotoAdapter(this, entities, linkUrl, act);
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				mEmpty.removeAllViews();
				mList.setAdapter(adapter);				
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Cleared before the superclass builds the options menu.
		isWorldCupEnable = false;
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the back navigation so the screen leaves with a slide-out animation.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);		
	}
	
	@Override 
	public void homeAsUpIndicatorClick(View view) {
		super.homeAsUpIndicatorClick(view);
		// The up indicator goes through onBackPressed so it gets the same exit animation.
		onBackPressed();
	}
}
