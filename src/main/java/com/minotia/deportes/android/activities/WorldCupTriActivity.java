/*
 * Shows a section's child categories as a list, optionally headed by an auto-scrolling pager of
 * promoted items. onCreate either loads the category over the network or parses a cached JSON copy
 * on a worker thread. Both paths end in createDataList, which hands the list adapter to
 * makeListViewHeader. That method gets the promoted items the same way, from two chained loaders
 * or from a cache, then on the UI thread attaches either a pager header plus the adapter, or the
 * adapter alone. The pager's touch listener stops auto-scroll, and a tap opens a player or a
 * sub-screen chosen by the item's ui tag.
 */
package com.minotia.deportes.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.calletro.activities.IMAPlayerActivity;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.loader.json.APCollectionListLoader;
import com.calletro.loader.json.APCollectionLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.APCollectionListWrapper;
import com.calletro.model.APVodItem;
import com.calletro.model.interfaces.Collectable;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.APUIUtils;
import com.calletro.util.ui.AutoScrollPager;
import com.google.gson.Gson;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.WorldCupTriFirstViewPagerAdapter;
import com.minotia.deportes.android.adapters.WorldCupTriListAdapter;
import com.minotia.deportes.android.consts.Preferences;
import com.minotia.deportes.android.loaders.CategoryLoader;
import com.minotia.deportes.android.loaders.listeners.IContentCategoryLoaderListener;
import com.minotia.deportes.android.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorldCupTriActivity extends DeportesActivity {

	/**
	 * Created during activity construction on the main thread, so every Runnable posted here runs
	 * on the UI thread, even when it is posted from loader callbacks or worker threads.
	 */
	private Handler handler = new Handler();
	private AutoScrollPager autoScrollPager;
	/**
	 * Pager position recorded on the last ACTION_DOWN; -1 means the pager has not been touched
	 * yet, which keeps the delayed check in onPageSelected from stopping auto-scroll.
	 */
	int viewPagerPosition = -1;
	/**
	 * Once cleared, by a tap or by a swipe that moved the page, ACTION_UP no longer restarts the
	 * scroll timer, so auto-scroll stays off for the rest of this screen.
	 */
	boolean autoScrollIsEnabled = true;

	private String sectionName;
	
	private Gson gson = new Gson();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getAnalyticsTracker().track("mundial-2014", "tri", "home");

		setContentView(R.layout.world_cup_tri_activity);

		// The spinner sits in the "empty" frame until the header step finishes or the category
		// load fails; a null category leaves it showing.
		createLoadingView();

		final ListView listView = (ListView) findViewById(R.id.lvTriMainList);

		TextView title = (TextView) findViewById(R.id.tvWorldCupTitle);

		if (getIntent() != null && getIntent().getExtras() != null) {
			sectionName = getIntent().getExtras().getString("world_cup_section_name");
			if (!TextUtils.isEmpty(sectionName)) {
				title.setText(sectionName);
			}
		}

		final PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());

		// The same key holds two values: the JSON (flag false, read here) and a save timestamp
		// (flag true), both written in onLoadingFinished.
		final String json = preferenceUtil.getValue(" tri_generic_category", false);

		// Goes to the network when the cache is due for refresh or holds no JSON; otherwise the
		// cached list is shown without a request.
		if (preferenceUtil.isShouldUpdate(" tri_generic_category") || TextUtils.isEmpty(json)) {
			Log.d(Preferences.TAG, new StringBuilder(getClass().getSimpleName()).append(" load ").append(" tri_generic_category").toString());

			String categoryId = getIntent().getStringExtra("world_cup_sections_id");
			CategoryLoader categoryLoader = new CategoryLoader(new IContentCategoryLoaderListener() {

				@Override
				public void onLoadingFinished(final APCategory category) {
					if (category != null) {

						final List<APCategory> itemsList = category.getChildren();

						final List<String> tempList = new ArrayList<String>();

						// Each child is serialized on its own, then Arrays.toString joins them as
						// "[a, b]". With two children this gives "[{...}, {...}]", a valid JSON
						// array that the cache path parses back with APCategory[].class.
						for (int i = 0; i < itemsList.size(); i++) {
							APCategory item = itemsList.get(i);

							final String liveChannelJson = gson.toJson(item);
							tempList.add(liveChannelJson);
						}

						String[] tempArray = new String[tempList.size()];

						tempList.toArray(tempArray);
						final String json = Arrays.toString(tempArray);

						// The timestamp goes under the flag-true slot and the JSON under the
						// flag-false slot, matching the reads above. The banner is stored
						// separately so the cache path can restore it.
						preferenceUtil.saveValue(" tri_generic_category", String.valueOf(System.currentTimeMillis()), true);
						preferenceUtil.saveValue(" tri_generic_category", json, false);
						preferenceUtil.saveValue(" tri_generic_categorybanner", category.getExtension("banner") != null ? (String) category.getExtension("banner") : "",
								false);

						// The adapter is built here, but it is attached to the list only once the
						// promoted header step has run.
						createDataList(listView, itemsList);

						// The banner is a view change, so it is posted to the UI thread instead of
						// being applied in the loader callback.
						handler.post(new Runnable() {

							@Override
							public void run() {
								setBanner((String) category.getExtension("banner"));
							}
						});
					}
				}

				@Override
				public void onLoadingError(Exception e) {
					// On failure the spinner is replaced with an error text in the same frame, and
					// no list adapter is ever set.
					Log.e(Preferences.TAG, new StringBuilder(getClass().getSimpleName()).append(" error ").append(" tri_generic_category").toString(), e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							removeLoadingView();
							TextView error = new TextView(WorldCupTriActivity.this);
							error.setText(R.string.loading_error);
							((FrameLayout) findViewById(R.id.empty)).addView(error);
						}
					});
				}
			}, categoryId);
			categoryLoader.loadBean();
		} else {
			Log.d(Preferences.TAG, new StringBuilder(getClass().getSimpleName()).append(" update ").append(" tri_generic_category").toString());

			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					// Parsing runs off the UI thread, and createDataList is called from this
					// worker too. Only the banner update is posted back to the handler.
					APCategory[] bindableList = gson.fromJson(json, APCategory[].class);
					List<APCategory> categoryList = Arrays.asList(bindableList);
					createDataList(listView, categoryList);

					handler.post(new Runnable() {

						@Override
						public void run() {
							setBanner(preferenceUtil.getValue(" tri_generic_categorybanner"));
						}
					});
				}
			});
			thread.start();
		}
	}

	/**
	 * Takes the child categories and creates the adapter. Attaching it is left to
	 * makeListViewHeader, so the optional header can be added before setAdapter, as older ListView
	 * versions require.
	 */
	private void createDataList(final ListView listView, List<APCategory> categoryList) {

		final WorldCupTriListAdapter worldCupTriListAdapter = new WorldCupTriListAdapter(this, categoryList);

		// add promoted section
		makeListViewHeader(listView, worldCupTriListAdapter);

	}

	private void makeListViewHeader(final ListView listView, final WorldCupTriListAdapter worldCupTriListAdapter) {

		final PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());

		final String json = preferenceUtil.getValue("world_cup_tri_promoted_images", false);

		// Same cache rule as the categories: the promoted images are refetched when an update is
		// due or nothing is cached.
		if (preferenceUtil.isShouldUpdate("world_cup_tri_promoted_images") || TextUtils.isEmpty(json)) {
			Log.d(Preferences.TAG, new StringBuilder(getClass().getSimpleName()).append(" load ").append("world_cup_tri_promoted_images").toString());

			// The first request lists the account's collections. The second, started inside its
			// callback, loads the items of the collection tagged "tri_promoted_images".
			APCollectionListLoader collectionListLoader = new APCollectionListLoader(AppData.getProperty("accountId"), new AsyncTaskListener<APCollectionListWrapper>() {

				@Override
				public final void onTaskStart() {
				}

				@Override
				public void onTaskComplete(APCollectionListWrapper task) {
					if (task != null) {
						List<APCollection> collectionList = task.getCollectionsList();

						APCollection correctCollection = null;
						// The first collection with the matching ui tag wins. If none matches, the
						// list is shown without a header.
						for (APCollection collection : collectionList) {
							if (collection.getUi_tag().equals("tri_promoted_images")) {
								correctCollection = collection;
								break;
							}
						}

						if (correctCollection != null) {
							final ArrayList<ImageHolder> data = new ArrayList<ImageHolder>();
							APCollectionLoader apCollectionLoader = new APCollectionLoader(AppData.getProperty("accountId"), correctCollection.getId() != null ? correctCollection.getId()
									: "", "1", new AsyncTaskListener<APCollection>() {

								@Override
								public void onTaskStart() {
								}

								@Override
								public void onTaskComplete(APCollection task) {
									// Categories and VOD items become ImageHolders; results of any
									// other type are skipped. The title falls back from promotion
									// name to name, and the description from sub-promotion name to
									// description.
									List<Collectable> results = task.getResults();
									ImageHolder holder;
									for (Collectable collectable : results) {
										if (collectable instanceof APCategory) {
											APCategory category = (APCategory) collectable;
											String imageJson = category.getImage_json("tri_promoted_android");
											holder = new ImageHolder(TextUtils.isEmpty(category.getPromotionName()) ? category.getName() : category.getPromotionName(), category.getId(), imageJson);
											holder.setExtension("description", TextUtils.isEmpty(category.getSubPromotionName()) ? category.getDescription() : category.getSubPromotionName());
											holder.setExtension("category_url_link", category.getLink_url());
											holder.setExtension("banner", (String) category.getExtension("banner"));
											// Only category holders carry this tag. The pager's
											// tap handler uses its absence to treat a holder as a
											// video to play.
											holder.setExtension("category_ui_tag", category.getUi_tag());
											data.add(holder);
										} else if (collectable instanceof APVodItem) {
											APVodItem vodItem = (APVodItem) collectable;
											String imageJson = vodItem.getImage_json("tri_android");
											holder = new ImageHolder(TextUtils.isEmpty(vodItem.getPromotionName()) ? vodItem.getName() : vodItem.getPromotionName(), vodItem.getId(), imageJson);
											holder.setExtension("description", TextUtils.isEmpty(vodItem.getSubPromotionName()) ? vodItem.getDescription() : vodItem.getSubPromotionName());
											holder.setExtension("vod_item_preroll", (String) vodItem.getExtension("preroll_android"));
											data.add(holder);
										}
									}

									List<String> tempList = new ArrayList<String>();

									// The same per-item serialization and Arrays.toString join as
									// the category cache, read back as ImageHolder[] on the cache
									// path.
									for (int i = 0; i < data.size(); i++) {
										ImageHolder item = data.get(i);

										String videoJson = gson.toJson(item);
										tempList.add(videoJson);
									}

									String[] tempArray = new String[data.size()];

									tempList.toArray(tempArray);
									final String json = Arrays.toString(tempArray);

									preferenceUtil.saveValue("world_cup_tri_promoted_images", String.valueOf(System.currentTimeMillis()), true);
									preferenceUtil.saveValue("world_cup_tri_promoted_images", json, false);

									handler.post(new Runnable() {

										@Override
										public void run() {
											removeLoadingView();
											// insert viewpager as header
											if (data.size() > 0) {
												setViewpager(listView, data, worldCupTriListAdapter);
											} else {
												listView.setAdapter(worldCupTriListAdapter);
											}
										}
									});
								}

								// If the item request fails, the list still appears, just without
								// a header.
								@Override
								public void handleException(Exception exception) {
									handler.post(new Runnable() {
										@Override
										public void run() {
											removeLoadingView();
											listView.setAdapter(worldCupTriListAdapter);
										}
									});
								}
							});
							apCollectionLoader.loadBean();
							return;
						} else {
							handler.post(new Runnable() {

								@Override
								public void run() {
									removeLoadingView();
									listView.setAdapter(worldCupTriListAdapter);
								}
							});
						}
					} else {
						// A null wrapper is sent down the error path, so the spinner is removed
						// and the plain list is still attached.
						handleException(null);
					}
				}

				@Override
				public void handleException(Exception exception) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							removeLoadingView();
							listView.setAdapter(worldCupTriListAdapter);
						}
					});
				}
			});

			collectionListLoader.loadBean();
		} else {
			Log.d(Preferences.TAG, new StringBuilder(getClass().getSimpleName()).append(" update ").append("world_cup_tri_promoted_images").toString());
			// Cached promoted images need no network wait, so the spinner is removed as soon as
			// the parsed data is posted to the UI thread.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					ImageHolder[] bindableList = gson.fromJson(json, ImageHolder[].class);
					final List<ImageHolder> imagesList = Arrays.asList(bindableList);
					final ArrayList<ImageHolder> data = new ArrayList<ImageHolder>();
					data.addAll(imagesList);

					handler.post(new Runnable() {

						@Override
						public void run() {
							removeLoadingView();
							if (data.size() > 0) {
								setViewpager(listView, data, worldCupTriListAdapter);
							} else {
								listView.setAdapter(worldCupTriListAdapter);
							}
						}
					});
				}
			});

			thread.start();

		}
	}

	/**
	 * Builds the header row, wires the dot indicators and the touch and page listeners, starts
	 * auto-scroll, then adds the header before attaching the list adapter.
	 */
	private void setViewpager(final ListView listView, final ArrayList<ImageHolder> data, final WorldCupTriListAdapter worldCupTriListAdapter) {
		final WorldCupTriFirstViewPagerAdapter worldCupTriFirstViewPagerAdapter = new WorldCupTriFirstViewPagerAdapter(WorldCupTriActivity.this, data, true);
		ViewGroup headRow = (ViewGroup) getLayoutInflater().inflate(R.layout.world_cup_tri_first_item_layout, null);
		autoScrollPager = (AutoScrollPager) headRow.findViewById(R.id.vpTriFirstViewPager);

		// The pager height is rescaled from a factor the utility computes from the screen width,
		// so the header keeps its proportions across devices.
		float sizeFactor = APUIUtils.calculateWidthSizeFactorByScreen(this, 460);

		APUIUtils.adjustLayoutHeightSize(autoScrollPager, sizeFactor);

		autoScrollPager.setAdapter(worldCupTriFirstViewPagerAdapter);

		final LinearLayout dotsLayout = (LinearLayout) headRow.findViewById(R.id.llViewDots);
		dotsLayout.removeAllViews();

		final LayoutInflater mInflater = LayoutInflater.from(this);

		// Adds one dot per item. The dot matching the pager's current item is red, and the rest
		// use the "on" drawable.
		for (int x = 0; x < worldCupTriFirstViewPagerAdapter.getCyclicCount(); x++) {
			ImageView ivDot = (ImageView) mInflater.inflate(R.layout.photo_album_viewpager_indicator_item, null);

			if (autoScrollPager.getCurrentItem() == x) {
				ivDot.setImageResource(R.drawable.general_indicator_red);
			} else {
				ivDot.setImageResource(R.drawable.general_indicator_on);
			}

			dotsLayout.addView(ivDot);
		}

		autoScrollPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < worldCupTriFirstViewPagerAdapter.getCyclicCount(); i++) {
					ImageView ivDot = (ImageView) dotsLayout.getChildAt(i);
					// The modulo maps the large cyclic position to a dot index. With 4 items,
					// position 40002 lights dot 2.
					if (position % worldCupTriFirstViewPagerAdapter.getCyclicCount() == i) {
						ivDot.setImageResource(R.drawable.general_indicator_red);
					} else {
						ivDot.setImageResource(R.drawable.general_indicator_on);
					}
				}

				// Three seconds after a page change, if a touch recorded a position and the pager
				// is now on a different page, the user swiped. Auto-scroll then stops for good.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (viewPagerPosition != -1 && autoScrollPager.getCurrentItem() != viewPagerPosition) {
							autoScrollPager.stopScrollTimer();
							autoScrollIsEnabled = false;
						}
					}
				}, 3000);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Starting deep in the cyclic range lets the user swipe backwards for a long time. With 4
		// items the start is 40000, and 40000 % 4 = 0 lights the first dot.
		autoScrollPager.setCurrentItem(worldCupTriFirstViewPagerAdapter.getCyclicCount() * 10000);
		autoScrollPager.setAutoScrollDurationFactor(5.0);
		autoScrollPager.startScrollTimer();

		autoScrollPager.setOnTouchListener(new OnTouchListener() {
			float x1;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Auto-scroll pauses while a finger is down. The start position and x
					// coordinate are saved for the swipe check and the tap check.
					autoScrollPager.stopScrollTimer();
					viewPagerPosition = autoScrollPager.getCurrentItem();
					x1 = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					if (autoScrollIsEnabled) {

						// Resumes auto-scroll after a drag, unless it was turned off by an earlier
						// tap or swipe.
						autoScrollPager.startScrollTimer();
					}
					float x2 = event.getX();
					float deltaX = x1 - x2;

					// a short movement counts as a tap on the current page
					if (Math.abs(deltaX) < 6) {
						// A tap turns auto-scroll off permanently before leaving the screen.
						autoScrollPager.stopScrollTimer();
						autoScrollIsEnabled = false;
						ImageHolder imageHolder = worldCupTriFirstViewPagerAdapter.getItem(autoScrollPager.getCurrentItem());

						String uiTag = imageHolder.getExtension("category_ui_tag");

						// Holders without a ui tag come from VOD items and open the player with
						// that item's preroll.
						if (TextUtils.isEmpty(uiTag)) {
							IMAPlayerActivity.startIMAPlayerActivity(WorldCupTriActivity.this, imageHolder.getImageId(), false, false, imageHolder.getExtension("vod_item_preroll"),
									true);
						} else {
							String urlLink = imageHolder.getExtension("category_url_link");
							// Each known tag opens its own activity. The section title is prefixed
							// to the item title, and an unknown tag does nothing.
							if (uiTag.equals("mexico_figura")) {

								Intent intent = new Intent(WorldCupTriActivity.this, WorldCupTriFiguraActivity.class);

								startSubActivity(intent, sectionName + " " + imageHolder.getTitle(), urlLink, imageHolder.getExtension("banner"));
							} else if (uiTag.equals("mexico_ficha_tecnica")) {
								Intent intent = new Intent(WorldCupTriActivity.this, WorldCupTriFichaTecnikaActivity.class);

								// Unlike the other sub-screens, this one receives the item id in
								// the link extra instead of the category's link URL.
								startSubActivity(intent, sectionName + " " + getString(R.string.world_cup_tri_ficha_tecnica_x_jugador), imageHolder.getImageId(), imageHolder.getExtension("banner"));

							} else if (uiTag.equals("mexico_plantilla")) {
								Intent intent = new Intent(WorldCupTriActivity.this, WorldCupPlantillaActivity.class);
								startSubActivity(intent, sectionName + " " + imageHolder.getTitle(), urlLink, imageHolder.getExtension("banner"));
							} else if (uiTag.equals("mexico_ficha_entenador")) {
								Intent intent = new Intent(WorldCupTriActivity.this, WorldCupTriFichaEntrenadorActivity.class);
								startSubActivity(intent, sectionName + " " + imageHolder.getTitle(), urlLink, imageHolder.getExtension("banner"));

							} else if (uiTag.equals("mexico_historia")) {
								Intent intent = new Intent(WorldCupTriActivity.this, WorldCupTriHistoryActivity.class);

								startSubActivity(intent, sectionName + " " + imageHolder.getTitle(), urlLink, imageHolder.getExtension("banner"));
							} else if (uiTag.equals("mexico_noticias")) {
								Intent intent = new Intent(WorldCupTriActivity.this, WCVideoNoticiasActivity.class);
								// The news screen gets the link URL and is told to read it as XML.
								// The videos branch below passes the item id and no XML flag.
								intent.putExtra("world_cup_sections_id", urlLink);
								intent.putExtra("world_cup_sections_id_is_xml", true);
								intent.putExtra("world_cup_section_name", sectionName + " " + imageHolder.getTitle());
								intent.putExtra("banner", imageHolder.getExtension("banner"));
								intent.putExtra("analytics_action", "tri");
								startActivity(intent);
								overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
							} else if (uiTag.equals("mexico_videos")) {
								Intent intent = new Intent(WorldCupTriActivity.this, WCVideoNoticiasActivity.class);
								intent.putExtra("world_cup_sections_id", imageHolder.getImageId());
								intent.putExtra("world_cup_section_name", sectionName + " " + imageHolder.getTitle());
								intent.putExtra("banner", imageHolder.getExtension("banner"));
								startActivity(intent);
								overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
							} else if (uiTag.equals("mexico_photos")) {
								Intent intent = new Intent(WorldCupTriActivity.this, WorldCupPhotoActivity.class);
								intent.putExtra("world_cup_sections_id", urlLink);
								intent.putExtra("banner", imageHolder.getExtension("banner"));
								intent.putExtra("world_cup_section_name", sectionName + " " + imageHolder.getTitle());
								startActivity(intent);
								overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
							}
						}
					}
					break;
				default:
					break;
				}
				// Returning false leaves the event to the pager, so swiping still works while this
				// listener watches it.
				return false;
			}
		});

		// The header must be added before setAdapter for it to show on older ListView versions.
		listView.addHeaderView(headRow);

		listView.setAdapter(worldCupTriListAdapter);

	}

	/**
	 * Puts the shared extras and starts a sub-screen with the slide-in animation. The sectionName
	 * parameter shadows the field of the same name.
	 */
	private void startSubActivity(Intent intent, String sectionName, String link, String banner) {
		intent.putExtra("world_cup_tri_section_name", sectionName);
		intent.putExtra("world_cup_tri_section_link", link);
		intent.putExtra("banner", banner);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clears the inherited flag before the superclass builds the menu.
		isWorldCupEnable = false;
		return super.onCreateOptionsMenu(menu);
	}

	private void createLoadingView() {
		FrameLayout mLoadingView = (FrameLayout) findViewById(R.id.empty);
		// Clearing first also removes any earlier error text or spinner from the frame.
		mLoadingView.removeAllViews();
		ProgressBar p = new ProgressBar(this, null, android.R.attr.progressBarStyle);
		mLoadingView.addView(p);
	}

	private void removeLoadingView() {
		FrameLayout mLoadingView = (FrameLayout) findViewById(R.id.empty);
		mLoadingView.removeAllViews();
	}

	@Override
	protected void onDestroy() {
		// The pager exists only when a header was built. Stopping its timer keeps it from
		// scrolling after the activity is gone.
		if (autoScrollPager != null) {
			autoScrollPager.stopScrollTimer();

		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the reverse of the slide-in used when sub-screens open.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void homeAsUpIndicatorClick(View view) {
		super.homeAsUpIndicatorClick(view);
		// Home-as-up then runs the same back handling, including the exit animation.
		onBackPressed();
	}
}
