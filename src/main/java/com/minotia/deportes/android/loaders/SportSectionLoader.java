/*
 * Builds a mixed list of articles, photo albums and videos for the category id passed to
 * setCategoryId, which must be set before loading. loadInBackground requests that category. When
 * its ui tag starts with "sections_", it loads the children tagged <tag>_articles, <tag>_photos
 * and <tag>_videos through a MultipleCategoryLoader and turns RSS and VOD items into entities in
 * three shared lists. The background thread waits on the loader's monitor until an error, the
 * completion callback or a non-section tag sets mNotified. Once the child loads finish,
 * onStartLoading delivers the held lists instead of reloading for the next ten minutes.
 */
package com.minotia.deportes.android.loaders;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.Article;
import com.minotia.deportes.android.entity.ContentEntity;
import com.minotia.deportes.android.entity.PhotoAlbum;
import com.minotia.deportes.android.entity.VideoItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.mcsoxford.rss.RSSFeed;
import org.mcsoxford.rss.RSSItem;
import org.mcsoxford.rss.RSSReader;

public class SportSectionLoader extends AsyncTaskLoader<List<ContentEntity>> {
	
	protected final static String TAG = "SportSectionLoader";
	/**
	 * Ten minutes in milliseconds: 10 * 60000 = 600000.
	 */
	private static final long UPDATE_INTERVAL = 10 * 60000;
	
	/**
	 * Static and never cleared here, so after any instance shows an error toast, no later error
	 * toast is shown for the rest of the process.
	 */
	private static boolean mIsShowedError;
	
	Context mContext;
	Date mLoadingTime;
	ArrayList<PhotoAlbum> mPhotoAlbums = new ArrayList<PhotoAlbum>();
	ArrayList<Article> mArticles = new ArrayList<Article>();
	ArrayList<VideoItem> mVideos = new ArrayList<VideoItem>();
	private String mCategoryId;
	/**
	 * Set at the start of each load and cleared on reset; the child callbacks add no items and
	 * stamp no loading time while it is false.
	 */
	private boolean mWorking;
	/**
	 * Set under the loader's monitor before notify(), so the wait loop can tell a real
	 * notification from a spurious wakeup, or from one that fired before the wait began.
	 */
	private boolean mNotified;
	
	/**
	 * Orders by date, newest first: an item dated Tuesday sorts before one dated Monday. A null
	 * date on either side makes the pair compare as equal.
	 */
	Comparator<ContentEntity> dateComparatorDesc = new Comparator<ContentEntity>() {

		@Override
		public int compare(ContentEntity lhs, ContentEntity rhs) {
			
			Date lhsDate = lhs.getDate();
			Date rhsDate = rhs.getDate();
			
			if ((lhsDate != null) && (rhsDate != null)) {
				return (rhsDate.compareTo(lhsDate));
			} else {
				return 0;
			}
			
		}
	};
	
	public interface OnSportSectionLoadedListener {
		void OnSportSectionLoaded(ArrayList<Article> articles, ArrayList<PhotoAlbum> photoAlbums);
		void OnSportSectionLoadingFailed(Exception e);
	}
	
	public SportSectionLoader(Context context) {
		super(context);
		mContext = context;
	}

	

	public void load(String categoryId, final OnSportSectionLoadedListener listener) {
	}
	
	public ArrayList<PhotoAlbum> getPhotoAlbums() {
		return mPhotoAlbums;
	}
	
	public ArrayList<Article> getArticles() {
		return mArticles;
	}
	
	/**
	 * Builds a fresh list on each call in the order videos, articles, photo albums; each group
	 * keeps its own order, so the combined list is not date-sorted overall.
	 */
	public List<ContentEntity> getAllItems() {
		List<ContentEntity> allItems = new ArrayList<ContentEntity>();
		allItems.addAll(mVideos);
		allItems.addAll(mArticles);
		allItems.addAll(mPhotoAlbums);
		
		return allItems;
	}
	
	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		
		// Reloads when nothing has been stamped yet or the stamp is at least UPDATE_INTERVAL old:
		// a stamp from 9 minutes ago delivers from memory, while one from 10 minutes ago forces a
		// load.
		if (mLoadingTime == null || Calendar.getInstance().getTimeInMillis() - mLoadingTime.getTime() >= UPDATE_INTERVAL) {
			Log.d("tag", "forceLoad");
			forceLoad();
		} else {
			Log.d("tag", "deliverResult");
			deliverResult(getAllItems());
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}
	
	@Override
	protected void onReset() {
		super.onReset();
		
		onStopLoading();
		
		// Clearing mWorking makes child callbacks still arriving from an earlier load discard
		// their results.
		mWorking = false;
		mArticles = null;
		mPhotoAlbums = null;
	}
	
	@Override
	public List<ContentEntity> loadInBackground() {
		mWorking = true;
		mNotified = false;
		// New lists replace the old ones instead of clearing them, so lists handed out earlier by
		// getArticles or getPhotoAlbums keep their contents.
		mArticles = new ArrayList<Article>();
		mPhotoAlbums = new ArrayList<PhotoAlbum>();
		mVideos = new ArrayList<VideoItem>();
		
		// Get current broadcaster Id
		String broadcasterId = AppData.getProperty("broadcasterId");
		String accountId = AppData.getProperty("accountId");
		APCategoryLoader loader = new APCategoryLoader(new AsyncTaskListener<APCategory>() {
			
			public void onTaskStart() {
				Log.d(TAG, "Content category loading started");
			}
			
			@Override
			public void handleException(final Exception e) {
				e.printStackTrace();
				// The no-argument Handler binds to the Looper of the thread running this callback,
				// and the toast code is posted to that thread.
				Handler handler = new Handler();
				handler.post(new Runnable() {
					
				    @Override
				    public void run() {
				    	int resId;
				    	
				    	// Connection failures get the no-connection message; every other exception
				    	// gets the generic loading error.
				    	if (e instanceof APException.APConnectionException) {
				    		resId = R.string.no_connection;
				    	} else {
				    		resId = R.string.loading_error;
				    	}
				    	
				    	if (mIsShowedError == false) {
					    	Toast toast = Toast.makeText(mContext, resId, Toast.LENGTH_LONG);
					    	TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
							if (v != null) {
								v.setGravity(Gravity.CENTER);
							}
							toast.show();
							mIsShowedError = true;
				    	}
				    }
				});
				
				// Releases the waiting background thread on failure as well; it then returns the
				// lists as they stand, normally empty.
				synchronized (SportSectionLoader.this) {
					mNotified = true;
					SportSectionLoader.this.notify();
				}
			}
			
			@Override
			public void onTaskComplete(APCategory category) {
				
				// Only categories whose ui tag starts with "sections_" load children. For other
				// tags the wait below is released at once with empty lists.
				if (category.getUi_tag().startsWith("sections_")) {
					
					List<APCategory> children = category.getChildren();
					
					MultipleCategoryLoader mLoader = new MultipleCategoryLoader();
					
					// Captured as final for the child listeners, which match by suffix: for the
					// tag sections_futbol, the articles child must be tagged
					// sections_futbol_articles.
					final String sectionUiTag = category.getUi_tag();

					AsyncTaskListener<com.calletro.model.APCategory> rssListener =  new AsyncTaskListener<com.calletro.model.APCategory>() {

						@Override
						public void onTaskStart() {
						}

						@Override
						public void onTaskComplete(com.calletro.model.APCategory category) {
							// Each RSS item becomes an Article or a PhotoAlbum carrying the
							// category's banner extension; the child's own ui tag suffix decides
							// which list it goes to.
							if (mWorking) {
								
								String bannerId = (String) category.getExtension("banner");
								String url = category.getLink_url();
								String uiTag = category.getUi_tag();

								if (url != null) {
									RSSReader rssReader;
									try {
										
										rssReader = new RSSReader();
										// load returns the parsed feed directly, so fetching and
										// parsing run on the calling thread; any failure is caught
										// below, and that child contributes nothing.
										RSSFeed feed = rssReader.load(url);
										List<RSSItem> items = feed.getItems();
										
										for (RSSItem item : items) {
											if (uiTag.equals(sectionUiTag + "_articles")) {
												
												// Each list is locked while appending, because
												// several child callbacks may append to the same
												// list.
												synchronized (mArticles) {
													Article article = new Article(item, bannerId, false);
													mArticles.add(article);
												}
												
											} else if (uiTag.equals(sectionUiTag + "_photos")) {
												
												synchronized (mPhotoAlbums) {
													PhotoAlbum album = new PhotoAlbum(item, bannerId, false);
													mPhotoAlbums.add(album);
												}
											}
										}
										
										// Re-sorted after every feed, so when a second article
										// feed arrives, its items are merged into date order with
										// those already held.
										Collections.sort(mArticles, dateComparatorDesc);
										Collections.sort(mPhotoAlbums, dateComparatorDesc);
										
										rssReader.close();

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}		
					}


						@Override
						public void handleException(Exception exception) {

							}};
							
							AsyncTaskListener<APCategory> vodListener =  new AsyncTaskListener<APCategory>() {

								@Override
								public void onTaskStart() {
								}

								@Override
								public void onTaskComplete(com.calletro.model.APCategory category) {
									if (mWorking) {

										String uiTag = category.getUi_tag();
										
										// Only a child tagged <sectionUiTag>_videos contributes;
										// each VOD item becomes a VideoItem with the category's
										// preroll_android extension. Videos are left unsorted.
										for (APVodItem vod_item : category.getVod_items()) {
											if (uiTag.equals(sectionUiTag + "_videos")) {

												synchronized (mVideos) {
													VideoItem video = new VideoItem(vod_item, (String) category.getExtension("preroll_android"));
													mVideos.add(video);
												}
												
											}
										}		
									}
								}

								@Override
								public void handleException(Exception exception) {

								}
							};
							
							// Children with a null or unrelated tag are skipped. Articles and
							// photos children share rssListener, which tells them apart by tag,
							// while videos children get vodListener.
							if (children != null) {
								for (APCategory childCategory : children) {
									String childCategoryUiTag = childCategory.getUi_tag();
									if (childCategoryUiTag != null) {
										
										if (childCategory.getUi_tag().equals(sectionUiTag + "_articles")) {
											mLoader.addCategory(childCategory.getId(), rssListener);
										} else if (childCategory.getUi_tag().equals(sectionUiTag + "_photos")) {
											mLoader.addCategory(childCategory.getId(), rssListener);
										} else if (childCategory.getUi_tag().equals(sectionUiTag + "_videos")) {
											mLoader.addCategory(childCategory.getId(), vodListener);
										}
										
									}
								}
							}
							
							mLoader.loadAll(new MultipleCategoryLoader.OnCategoriesLoadedListener() {
								
								@Override
								public void onCategoriesLoaded() {
									if (mWorking) {
										// mLoadingTime is stamped only here, so a failed category
										// request does not start the ten-minute reuse window.
										mLoadingTime = new Date(Calendar.getInstance().getTimeInMillis());
									}
									// Wakes the background thread once MultipleCategoryLoader
									// reports completion, whether or not any child added items.
									synchronized (SportSectionLoader.this) {
										mNotified = true;
										SportSectionLoader.this.notify();
									}
								}
								
								@Override
								public void onException(String categoryId, Exception exception) {
								}
							});
				} else {
					synchronized (SportSectionLoader.this) {
						mNotified = true;
						SportSectionLoader.this.notify();
					}
				}
			}
		}, mCategoryId, accountId, broadcasterId);
		
		loader.loadBean();
		
		// Blocks the loader thread until one of the callbacks calls notify(). If notify() fires
		// before this wait starts, mNotified is already set and the wait is skipped.
		synchronized (this) {
			try {
				while (!mNotified) {
					this.wait();
				}
			} catch (InterruptedException e) {
				// An interrupt ends the wait early, and the lists are returned with whatever has
				// been added so far.
				e.printStackTrace();
				// May be ignored
			}
		}
		
		return getAllItems();
	}
	
	public String getCategoryId() {
		return mCategoryId;
	}

	/**
	 * Read by loadInBackground when it builds the category request, so it must be set before the
	 * load starts.
	 */
	public void setCategoryId(String categoryId) {
		this.mCategoryId = categoryId;
	}
}
