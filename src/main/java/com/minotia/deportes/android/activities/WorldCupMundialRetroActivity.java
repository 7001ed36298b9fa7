/*
 * Lists past world cups as the children of the category id from the intent. A CategoryLoader
 * fetches that category; its listener wraps each child in a WorldCupYearEntity, sets the list
 * adapter and stores the category's android preroll. A tap passes the chosen child's id, the
 * section name and the stored preroll to WorldCupYearAdapter.onClickItem.
 */
package com.minotia.deportes.android.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.calletro.model.APCategory;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.WorldCupYearAdapter;
import com.minotia.deportes.android.entity.WorldCupYearEntity;
import com.minotia.deportes.android.loaders.CategoryLoader;
import com.minotia.deportes.android.loaders.listeners.IContentCategoryLoaderListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WorldCupMundialRetroActivity extends DeportesActivity {
    
    private ListView lvWorldCupYearArea;
    private String mCategoryId;
    /**
     * Empty until the category loads; the click listener reads it at tap time, so taps get the
     * loaded value.
     */
    protected String preroll = "";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.world_cup_mundial_activity); 
        mCategoryId = getIntent().getStringExtra("world_cup_sections_id");
        // Upper-cased directly below, so the intent must carry this extra.
        final String name = getIntent().getExtras().getString("world_cup_section_name");
        setBanner(getIntent().getExtras().getString("banner"));
        TextView title = (TextView) findViewById(R.id.tvWorldCupTitle);
        title.setText(name.toUpperCase(Locale.getDefault()));
        lvWorldCupYearArea = (ListView) findViewById(R.id.lvWorldCupYearArea); 
        loadRetroCategory(name);
        lvWorldCupYearArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final WorldCupYearEntity dt = (WorldCupYearEntity) ((Adapter) parent.getAdapter()).getItem(position);
				APCategory  apCategory = dt.getApCategory(); 
				WorldCupYearAdapter.onClickItem(WorldCupMundialRetroActivity.this, apCategory.getId(),name, preroll);
			}
		});
    }
    
    private void loadRetroCategory(final String titleName){
    	final CategoryLoader loader  = new CategoryLoader(new IContentCategoryLoaderListener() {
			@Override
			public void onLoadingFinished(APCategory category) {
		    	List<APCategory> children = category.getChildren();
		    	// Set on every load, to null when the category has no such extension.
		    	preroll = (String) category.getExtension("preroll_android");
		    	// With no children no adapter is set and the list stays empty.
		    	if (children != null) {
					List<WorldCupYearEntity> entities = new ArrayList<WorldCupYearEntity>();
					for (int i = 0; i < children.size(); i++) {
						entities.add(new WorldCupYearEntity(children.get(i)));
					}
					// The section name goes to the adapter as well as to the click handler.
					lvWorldCupYearArea.setAdapter(new WorldCupYearAdapter(WorldCupMundialRetroActivity.this,entities,titleName));
		    	}		 		
			}
			@Override
			public void onLoadingError(Exception exception) {
			}
		}, mCategoryId);
    	loader.loadBean();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
