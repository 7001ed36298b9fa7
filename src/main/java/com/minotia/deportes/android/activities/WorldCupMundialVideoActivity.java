/*
 * Shows the videos of one world cup category in a grid. A CategoryLoader fetches the category
 * named by the intent's id; its listener wraps each vod item in a WorldCupYearEntity, fills the
 * grid with a WorldCupMundialVideoAdapter and sets the title from the intent's name and the
 * category's name.
 */
package com.minotia.deportes.android.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.calletro.model.APCategory;
import com.calletro.model.APVodItem;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.WorldCupMundialVideoAdapter;
import com.minotia.deportes.android.entity.WorldCupYearEntity;
import com.minotia.deportes.android.loaders.CategoryLoader;
import com.minotia.deportes.android.loaders.listeners.IContentCategoryLoaderListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WorldCupMundialVideoActivity extends DeportesActivity {
	
	/**
	 * The intent's preroll wins; the category extension is used only when that one is empty.
	 */
	private String preroll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.world_cup_mundial_video_activity); 
		final String categoryId = getIntent().getStringExtra("category_id");
		final String name = getIntent().getStringExtra("category_name");
		preroll = getIntent().getStringExtra("preroll");
		final GridView gvVideo = (GridView) findViewById(R.id.gvVideo);
		final TextView title = (TextView) findViewById(R.id.tvWorldCupTitle);
		CategoryLoader loader = new CategoryLoader(new IContentCategoryLoaderListener() {
			@Override
			public void onLoadingFinished(APCategory category) {
				if(TextUtils.isEmpty(preroll)){
					preroll = (String) category.getExtension("preroll_android");
				}
				List<APVodItem> vod_items = category.getVod_items();
				List<WorldCupYearEntity> worldCupYearEntities = new ArrayList<WorldCupYearEntity>();
				// With no vod items the grid still gets an empty adapter and the title is still
				// set.
				if(vod_items != null){
					for (int i = 0; i < vod_items.size(); i++) {
						worldCupYearEntities.add(new WorldCupYearEntity(vod_items.get(i)));
					}
				}
				gvVideo.setAdapter(new WorldCupMundialVideoAdapter(WorldCupMundialVideoActivity.this, worldCupYearEntities, preroll));
				// Example: name "Mundial" and category "1986" give "MUNDIAL, 1986"; a missing name
				// becomes "null" through String.valueOf.
				title.setText(new StringBuilder(String.valueOf(name)).append(", ").append(category.getName()).toString().toUpperCase(Locale.getDefault()));
			}
			@Override
			public void onLoadingError(Exception exception) {
			}
		}, categoryId);
		loader.loadBean();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Cleared before the superclass call so that call sees it as false.
    	isWorldCupEnable = false;
    	return super.onCreateOptionsMenu(menu);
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
		// Up takes the same back path and animation.
		onBackPressed();
	}
}
