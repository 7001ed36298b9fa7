/*
 * Shows a searchable list of sports videos. A background thread loads every sport category and
 * keeps the first child whose ui tag contains "_videos", then loads those video categories and
 * collects their items as image holders in mShows. Two counters track outstanding loader
 * callbacks, and the thread polls them once a second so that each stage finishes before the next
 * starts. When both stages are done, the main-thread handler hides the spinner and reruns the
 * filter for the current query. Typing filters mShows by title into mFilteredShows, which the
 * adapter displays, and the query is saved in shared preferences so it is restored next time.
 */
package com.minotia.deportes.android.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletro.activities.IMAPlayerActivity;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.model.APCategory;
import com.calletro.model.APVodItem;
import com.calletro.util.ui.ImageHolderBuilder;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.SportsCollection;
import com.minotia.deportes.android.loaders.CategoryLoader;
import com.minotia.deportes.android.loaders.CustomImageLoader;
import com.minotia.deportes.android.loaders.listeners.IContentCategoryLoaderListener;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends DeportesActivity {
	
	/**
	 * Preference file and key under which the last query is stored; both static accessors at the
	 * bottom use them.
	 */
	private static final String SHARED_PREFERENCES_NAME = "search";
	private static final String SHARED_PREFERENCES_KEY = "value";
	
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it from
	 * the loader thread run on the UI thread.
	 */
	Handler handler = new Handler();
	
	/**
	 * Number of category loads still waiting for a callback in each stage; set to the stage's size
	 * before its loaders start and decremented once per success or error.
	 */
	volatile int countVC;
	volatile int countVI;
	
	/**
	 * videosCategory collects at most one videos subcategory per sport; mShows holds every loaded
	 * video item and is only ever shown through the filter.
	 */
	volatile ArrayList<APCategory> videosCategory = new ArrayList<APCategory>();
	volatile ArrayList<ImageHolder> mShows = new ArrayList<ImageHolder>();
	ArrayList<ImageHolder> mFilteredShows = new ArrayList<ImageHolder>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.search_activity);
        
        final ListView lvSearchResults = (ListView) findViewById(R.id.lvSearchResults);
        final SearchListAdapter adapter = new SearchListAdapter();
        final ImageView ivSearchIcon = (ImageView) findViewById(R.id.ivSearchIcon);
        final EditText edSearch = (EditText) findViewById(R.id.edSearchBox);

		final FrameLayout empty = (FrameLayout) findViewById(android.R.id.empty);					


		// A spinner fills the empty frame while loading and is removed by the posted runnable once
		// all items are in.
		empty.addView(new ProgressBar(this, null, android.R.attr.progressBarStyle));
		lvSearchResults.setAdapter(adapter);
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<APCategory> sportsCategories = SportsCollection.getInstance().getSportsCategories();
				
				// Set before any loader starts so callbacks cannot drive it below zero; with no
				// sport categories it starts at 0 and the wait loop below still sleeps once before
				// moving on.
				countVC = sportsCategories.size();
				
				for (APCategory apCategory : sportsCategories) {
					new CategoryLoader(new IContentCategoryLoaderListener() {

						@Override
						public void onLoadingFinished(APCategory category) {
							
							List<APCategory> children = category.getChildren();
							
							for (APCategory apCategory : children) {
								// Only the first child whose ui tag contains "_videos" is kept per
								// sport; a sport with none adds nothing but still counts down.
								if (apCategory.getUi_tag().contains("_videos")) {
									videosCategory.add(apCategory);
									break;
								}
							}
							
							countVC--;

						}

						@Override
						public void onLoadingError(Exception exception) {
							countVC--;							
						}
					}, apCategory.getId()).loadBean();	
				}
				
				// Poll until every sport category has reported back
				do {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}			
					Log.d("tag", countVC + "");
				} while (countVC != 0);
				
				if (countVC == 0) {

					
					// Second stage, counted the same way: for example, three sports of which two
					// have a videos child give countVI = 2.
					countVI = videosCategory.size();
					
					for (APCategory apCategory : videosCategory) {

						CategoryLoader categoryLoader = new CategoryLoader(new IContentCategoryLoaderListener() {

							@Override
							public void onLoadingFinished(APCategory category) {
								if (category != null) {
									List<APVodItem> vod_items = category.getVod_items();
									
									
									ArrayList<ImageHolder> categoryImageHolders = ImageHolderBuilder
											.getVodItemImageHolders(vod_items,
													"item_small");
									
									
									
									// Holders are paired with vod_items by index, so the builder
									// must return one holder per item in the same order; the click
									// handler reads the extensions stored here to start playback.
									for (int i = 0; i < vod_items.size(); i++) {
										categoryImageHolders.get(i).setExtension(
												"description",
												vod_items.get(i).getDescription());
										// category_id takes the videos category's parent id, the
										// sport, while sub_category_id takes the video item's own
										// id.
										categoryImageHolders.get(i)
												.setExtension(
														"category_id",
														category.getParent_id());

										categoryImageHolders
												.get(i)
												.setExtension(
														"sub_category_id",
														vod_items.get(i).getId());
										// The preroll setting belongs to the videos category and
										// is copied onto each of its items.
										categoryImageHolders.get(i).setExtension(
												"preroll_android",
												(String) category
														.getExtension("preroll_android"));

									}
									
									mShows.addAll(categoryImageHolders);
								}
								
								// Decremented even when the category is null so the wait loop can
								// finish.
								countVI--;
								
							}

							@Override
							public void onLoadingError(Exception exception) {
								countVI--;
							}
						}, apCategory.getId());
						
						categoryLoader.loadBean();
					}

					// Poll until every videos category has been loaded
					do {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}						
					} while (countVI != 0);
					
					if (countVI == 0) {
						// Results are applied on the UI thread, and the filter is rerun so that
						// items loaded after the user typed appear without another keystroke.
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								empty.removeAllViews();
								buildFilteredAlbumsList(edSearch.getText());
								adapter.notifyDataSetChanged();				
							}
						});						
					}

				}
				
				
			}
		});
		
		thread.start();

        lvSearchResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				ImageHolder item = (ImageHolder) adapter.getItem(position);
				// Plays the item using its stored sub_category_id and preroll_android extensions,
				// then closes the search screen.
				IMAPlayerActivity.startIMAPlayerActivity(SearchActivity.this,
						item.getExtension(
								"sub_category_id"),
								false,
								false,
								item.getExtension(
										"preroll_android"), 
										true);

				SearchActivity.this.finish();
			}
		});
        

        
        ivSearchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While there is text the icon acts as a clear button; clearing fires the text
				// watcher, which empties the results and stores an empty query.
				if(edSearch.getText().length() > 0) {
					edSearch.setText("");
				} else {
					// With an empty box it hides the keyboard and leaves the screen.
					InputMethodManager inputManager = (InputMethodManager)
				            getSystemService(Context.INPUT_METHOD_SERVICE); 

				    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 
				    InputMethodManager.RESULT_UNCHANGED_SHOWN);
				    SearchActivity.this.finish();
				}
				
			}
		});
        
        edSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Each keystroke rebuilds the results, saves the query immediately and refreshes
				// the list.
				buildFilteredAlbumsList(s);
				setSearchFilter(SearchActivity.this,s.toString());
				((SearchListAdapter) (lvSearchResults.getAdapter())).notifyDataSetChanged();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        
        // Runs after the watcher is attached, so restoring the saved query also filters and
        // re-saves it; the cursor is then placed at the end of the restored text.
        edSearch.setText(getSearchFilter(SearchActivity.this));
        edSearch.setSelection(getSearchFilter(SearchActivity.this).length());             	
    }
    
	/**
	 * Case-insensitive substring match on titles, e.g. "gol" keeps "Goles del día"; an empty query
	 * leaves the results empty rather than showing everything.
	 */
	private void buildFilteredAlbumsList(CharSequence s) {
		mFilteredShows.clear();
		if (s.length() > 0) {
			for (ImageHolder show : mShows) {
				if(show.getTitle().toLowerCase().contains(s.toString().toLowerCase())) {
					mFilteredShows.add(show);
				}
			}
		}		
	}
    
	/**
	 * Shows mFilteredShows as title rows with thumbnails; the item id is simply the position.
	 */
	class SearchListAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return mFilteredShows.size();
		}

		@Override
		public Object getItem(int position) {
			return mFilteredShows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.search_list_item,
						parent, false);
			}

			view.setBackgroundResource(android.R.color.transparent);

			ImageHolder show = mFilteredShows.get(position);
			
			ImageView ivThumnail = (ImageView) view
					.findViewById(R.id.ivMediaItemThumbnail);
			// A new loader is started every time a row is bound, fetching that holder's thumbnail
			// into the row's image view.
			CustomImageLoader loader = new CustomImageLoader(ivThumnail, show);
			loader.loadImage();
			
			TextView tvDescription = (TextView) view
					.findViewById(R.id.tvMediaItemDescription);
			tvDescription.setText(show.getTitle());
			tvDescription.setTextColor(Color.WHITE);

			return view;
		}

	}
	
	/**
	 * Returns the saved query, or an empty string if none was stored.
	 */
	public static String getSearchFilter(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
		return sp.getString(SHARED_PREFERENCES_KEY, "");
	}

	public static void setSearchFilter(Context context, String filter) {
		// commit writes synchronously, so the stored value is current before the method returns.
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
		sp.edit().putString(SHARED_PREFERENCES_KEY, filter)
				 .commit();
	}
}
