/*
 * Shows a two-column grid of photo albums and videos, grouped by category, that a loader fetches
 * in the background. onCreate sets up the grid and starts the loader. onLoadFinished stores the
 * categories and fills the header spinner through setCategories. That spinner's listener then
 * fills the grid adapter for the chosen category and the current filter. The action-bar spinner
 * opens a filter or sort dialog, and a filter choice rebuilds the header entries. mCategories and
 * mCategoryMapping are shared between these steps, and the two spinner counters suppress selection
 * events fired during setup.
 */
package com.minotia.deportes.android.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calletro.activities.IMAPlayerActivity;
import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.GalleryListAdapter;
import com.minotia.deportes.android.consts.AnalyticsEvents;
import com.minotia.deportes.android.consts.Enums.GalleryFilterType;
import com.minotia.deportes.android.consts.Enums.GallerySortOrder;
import com.minotia.deportes.android.entity.ContentEntity;
import com.minotia.deportes.android.entity.PhotoAlbum;
import com.minotia.deportes.android.entity.VideoItem;
import com.minotia.deportes.android.fragments.FilterDialogFragment;
import com.minotia.deportes.android.loaders.GalleryLoader;
import com.minotia.deportes.android.loaders.GalleryLoader.GalleryCategory;
import com.minotia.deportes.android.views.ReselectableSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryActivity extends DeportesActivity implements LoaderManager.LoaderCallbacks<List<GalleryCategory>> {
	
	private GalleryListAdapter mGalleryListAdapter;
	/**
	 * Number of selection events the action-bar spinner fires while it is being set up;
	 * onCreateOptionsMenu sets it to 1.
	 */
	int mSpinnerCount = 0;
	/**
	 * Counts setup events already swallowed; once it reaches mSpinnerCount, further selections
	 * open the dialog.
	 */
	int mSpinnerInitializedCount = 0;
	List<GalleryCategory> mCategories;
	/**
	 * Maps each lower-cased category name shown in the header spinner to its index in mCategories;
	 * setCategories replaces it on every call.
	 */
	private Map<String, Integer> mCategoryMapping = new HashMap<String, Integer>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_activity);

		GridView gv = (GridView) findViewById(R.id.grid);
		mGalleryListAdapter = new GalleryListAdapter(this);
		Display display = getWindowManager().getDefaultDisplay();
		// The gap is counted three times: left edge, middle and right edge. With a 720 px display
		// and an 8 px divider, (720 - 24) / 2 = 348 px per column.
		int width = (display.getWidth() - 3 * getResources().getDimensionPixelSize(R.dimen.gallery_list_divider_size)) / 2;
		mGalleryListAdapter.setImageWidth(width);
		mGalleryListAdapter.setFilterType(GalleryFilterType.ALL);
		gv.setAdapter(mGalleryListAdapter);
		getAnalyticsTracker().track("galerias", "home", "");
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				ContentEntity item = (ContentEntity) mGalleryListAdapter.getItem(position);
				Map<String, String> params = new HashMap<String, String>();
				// Only photo and video items react to a tap; any other content type falls through
				// the switch and does nothing.
				switch (item.getContentType()) {
				case PHOTO:
					getAnalyticsTracker().track("galerias", "fotos", item.getTitle());
					params.put("Item Type", "Photo");
					AnalyticsEvents.Flurry.logEvent("Gallery Screen: Album Was Clicked", params);
					Intent i1 = new Intent(GalleryActivity.this, PhotoAlbumActivity.class);
					i1.putExtra("photo_album", (PhotoAlbum) item);
					i1.putExtra("banner", AppData.getProperty("gallery_banner_property"));
					startActivity(i1);
					break;
				
				case VIDEO:
					getAnalyticsTracker().track("galerias", "videos", item.getTitle());
					params.put("Item Type", "Video");
					AnalyticsEvents.Flurry.logEvent("Gallery Screen: Album Was Clicked", params);
					IMAPlayerActivity.startIMAPlayerActivity(GalleryActivity.this, item.getLink(), false, false, ((VideoItem) item).getPreroll(), true);
					break;
				}
			}
		});
		
		final Spinner spHeader = (Spinner) findViewById(R.id.spGalleryHeader);
		final TextView tvSelectedSport = (TextView) findViewById(R.id.tvGallerySelectedSport);
		tvSelectedSport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lets the visible sport label open the header spinner's dropdown, so the spinner
				// itself can stay visually hidden behind it.
				spHeader.performClick();
			}
		});
		
		// The progress bar stays in the empty-view frame until the loader delivers a result and a
		// category is selected.
		enableProgress(true);
		getSupportLoaderManager().initLoader(100, null, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Defaults to true when the extra is missing.
		isWorldCupEnable = getIntent().getExtras().getBoolean("isworldcupenable", true);
		super.onCreateOptionsMenu(menu);
		MenuItem menuItem = menu.add("lol");
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// The action-bar spinner lists a single entry, so its position 0 opens the filter dialog.
		String[] items = new String[] { getResources().getString(R.string.gallery_action_filter_by) };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.gallery_spinner_layout, R.id.text, items);
		
		adapter.setDropDownViewResource(R.layout.gallery_menu_item_view);
		
		int[] attrs = new int[] { R.attr.actionBarItemBackground };
		TypedArray typedArray = getTheme().obtainStyledAttributes(attrs);
		typedArray.getResourceId(0, 0);
		typedArray.recycle();

		IcsSpinner sp = new ReselectableSpinner(this, null);
		sp.setClickable(true);
		menuItem.setActionView(sp);
		sp.setBackgroundResource(R.drawable.action_bar_button_background_selector);
		sp.setAdapter(adapter);
		sp.setPadding(0, 0, 0, 0);
		sp.setOnItemSelectedListener(new IcsAdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(IcsAdapterView<?> arg0) {
				
			}
			
			@Override
			public void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id) {
				// Ignore the selection events fired while the spinner is being set up
				if (mSpinnerInitializedCount < mSpinnerCount) {
					mSpinnerInitializedCount++;
				} else {
					AnalyticsEvents.Flurry.logEvent("Gallery Screen: Sort By Icon Was Clicked");
					Bundle args = new Bundle();
					ArrayList<String> items = new ArrayList<String>();
					FilterDialogFragment dialog = new FilterDialogFragment();

					// The spinner position chooses the dialog's title and entries. "selected"
					// holds the current enum ordinal so the dialog can mark the active choice.
					switch (position) {
					case 0:
						args.putString("title", getResources().getString(R.string.gallery_action_filter_by));
						args.putInt("selected", mGalleryListAdapter.getFilterType().ordinal());

						items.add(getResources().getString(R.string.gallery_action_filter_by_all));
						items.add(getResources().getString(R.string.gallery_action_filter_by_photos));
						items.add(getResources().getString(R.string.gallery_action_filter_by_videos));
						
						dialog.setOnItemSelectedListener(new FilterDialogFragment.OnItemSelectedListener() {
							
							@Override
							public void OnItemSelected(int index) {
								// The dialog index is used directly as a GalleryFilterType
								// ordinal, so the entries All, Photos and Videos must stay in the
								// enum's declaration order. The header spinner is then rebuilt so
								// that it lists only the categories matching the new filter.
								mGalleryListAdapter.setFilterType(GalleryFilterType.values()[index]);
								mGalleryListAdapter.notifyDataSetChanged();
								setCategories((Spinner) findViewById(R.id.spGalleryHeader), mCategories, GalleryFilterType.values()[index]);
							}
						});
						
						break;

					case 1:
						args.putString("title", getResources().getString(R.string.gallery_action_sort_by));
						args.putInt("selected", mGalleryListAdapter.getSortOrder().ordinal());

						items.add(getResources().getString(R.string.gallery_action_sort_by_date));
						items.add(getResources().getString(R.string.gallery_action_sort_by_name));
						
						dialog.setOnItemSelectedListener(new FilterDialogFragment.OnItemSelectedListener() {
							
							@Override
							public void OnItemSelected(int index) {
								// The index maps to a GallerySortOrder ordinal, so the date and
								// name entries must follow the enum order.
								mGalleryListAdapter.setSortOrder(GallerySortOrder.values()[index]);
								mGalleryListAdapter.notifyDataSetChanged();
							}
						});
						
						break;
					}

					args.putStringArrayList("items", items);
					dialog.setArguments(args);
					// Appending the position gives the filter and sort dialogs separate fragment
					// tags.
					dialog.show(getSupportFragmentManager(), FilterDialogFragment.TAG + String.valueOf(position));
				}
			}
		});
		// The counters are reset each time the menu is built, so the selection event fired for the
		// newly attached adapter is ignored.
		mSpinnerInitializedCount = 0;
		mSpinnerCount = 1;
		return true;
	}
	
	@Override
	public Loader<List<GalleryCategory>> onCreateLoader(int id, Bundle args) {
		return new GalleryLoader(this);
	}

	/**
	 * Rebuilds the header spinner's entries from the loaded categories for a filter type. ALL
	 * lists every category. PHOTOS lists categories that have a child where isLink is true. VIDEOS
	 * lists categories whose video list is not null. A null list leaves the spinner untouched.
	 */
	private void setCategories(Spinner spinner, List<GalleryCategory> list, GalleryFilterType type) {
		if (list != null) {
			List<String> items = new ArrayList<String>();
			// The previous selection is read before setAdapter replaces the entries, so it can be
			// restored afterwards.
			String previouslySelected = (String) spinner.getSelectedItem();
			mCategoryMapping = new HashMap<String, Integer>();
			
			switch (type) {
			case ALL:
				for (int i = 0; i < list.size(); i++) {
					APCategory c = list.get(i);
					items.add(c.getName());
					mCategoryMapping.put(c.getName().toLowerCase(), Integer.valueOf(i));
				}
				break;
				
			case PHOTOS:
				for (int i = 0; i < list.size(); i++) {
					APCategory category = (APCategory) list.get(i);
					List<APCategory> children = category.getChildren();
					
					if (children != null) {
						for (int j = 0; j < children.size(); j++) {
							APCategory child = children.get(j);
							if (child.isLink()) {
								// A category is added once for each of its children that is a
								// link. Each time, the mapping is overwritten with the same index.
								items.add(category.getName());
								mCategoryMapping.put(category.getName().toLowerCase(), Integer.valueOf(i));
							}
						}
					}
				}
				break;
				
			case VIDEOS:
				for (int i = 0; i < list.size(); i++) {
					GalleryCategory category = list.get(i);
					
					if (category.getVideoItems() != null) {
						items.add(category.getName());
						mCategoryMapping.put(category.getName().toLowerCase(), Integer.valueOf(i));
					}
				}
				break;
			}
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.gallery_spinner_item, items);
			
			adapter.setDropDownViewResource(R.layout.gallery_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			
			// In ALL mode the first entry is selected and the spinner is hidden, because the grid
			// then shows every category anyway.
			if (type == GalleryFilterType.ALL) {
				enableSpinner(false);
				spinner.setSelection(0);
			} else {
				if (!TextUtils.isEmpty(previouslySelected)) {
					Integer integer = mCategoryMapping.get(previouslySelected.toLowerCase());
					
					if (integer != null) {
						// The category index is converted back to a position in the filtered list.
						// For example, with categories [A, B, C] and only B and C having videos,
						// items is [B, C]; "c" maps to index 2, and indexOf("C") gives position 1.
						spinner.setSelection(items.indexOf(list.get(integer).getName()));
					}
				}
				
				enableSpinner(true);
			}
		}
	}

	/**
	 * Empties the placeholder frame and, when enable is true, puts a fresh spinner-style progress
	 * bar in it.
	 */
	private void enableProgress(boolean enable) {
		FrameLayout mEmpty = (FrameLayout) findViewById(R.id.empty);
		mEmpty.removeAllViews();
		
		if (enable) {
			ProgressBar p = new ProgressBar(this, null, android.R.attr.progressBarStyle);
			mEmpty.addView(p);
		}
	}
	
	private void enableSpinner(boolean enable) {
		View view = findViewById(R.id.tvGallerySelectedSport);
		// INVISIBLE rather than GONE, so the header layout keeps its size while the controls are
		// hidden.
		view.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		view.setClickable(enable);
		findViewById(R.id.spGalleryHeader).setClickable(enable);
		findViewById(R.id.triangle).setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}
	
	@Override
	public void onLoadFinished(Loader<List<GalleryCategory>> loader, List<GalleryCategory> list) {
		// The banner is set whether or not the loader returned data.
		setBanner(AppData.getProperty("gallery_banner_property"));
		
		// On a null result nothing changes, and the progress bar from onCreate stays visible.
		if (list != null) {
			mCategories = list;
			final TextView tvSelectedSport = (TextView) findViewById(R.id.tvGallerySelectedSport);
			Spinner spHeader = (Spinner) findViewById(R.id.spGalleryHeader);
			setCategories(spHeader, list, GalleryFilterType.ALL);
			spHeader.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View v, int position, long id) {
					// The entry text is the category name. Its lower-cased form is the key used in
					// mCategoryMapping on the next step.
					String name = ((ArrayAdapter<String>) adapterView.getAdapter()).getItem(position);
					tvSelectedSport.setText(name.toUpperCase(getResources().getConfiguration().locale));
					// The grid is emptied and the progress bar shown before it is refilled below.
					mGalleryListAdapter.setItemsList(new ArrayList<ContentEntity>());
					enableProgress(true);
					
					GalleryCategory category = mCategories.get(mCategoryMapping.get(name.toLowerCase()));
					
					switch (mGalleryListAdapter.getFilterType()) {
					// ALL ignores the chosen category. It concatenates, category by category,
					// every category's albums followed by its videos.
					case ALL:
						List<ContentEntity> entities = new ArrayList<ContentEntity>();
						
						for (int i = 0; i < mCategories.size(); i++) {
							GalleryCategory galleryCategory = mCategories.get(i);
							
							if (galleryCategory.getPhotoAlbums() != null) {
								entities.addAll(galleryCategory.getPhotoAlbums());
							}
							
							if (galleryCategory.getVideoItems() != null) {
								entities.addAll(galleryCategory.getVideoItems());
							}
						}
						
						mGalleryListAdapter.setItemsList(entities);
						mGalleryListAdapter.notifyDataSetChanged();
						enableProgress(false);
						break;
					case PHOTOS:
						// If the category has no albums, the empty list set above remains, so the
						// grid is left empty.
						if (category.getPhotoAlbums() != null) {
							mGalleryListAdapter.setItemsList((List) category.getPhotoAlbums());
						}
						
						mGalleryListAdapter.notifyDataSetChanged();
						enableProgress(false);
						break;
						
					case VIDEOS:
						if (category.getVideoItems() != null) {
							mGalleryListAdapter.setItemsList((List) category.getVideoItems());
						}
						
						mGalleryListAdapter.notifyDataSetChanged();
						enableProgress(false);
						break;
					}
				}
	
				@Override public void onNothingSelected(AdapterView<?> parent) { }
			});
		}
	}
	
	@Override public void onLoaderReset(Loader<List<GalleryCategory>> loader) {}	
}
