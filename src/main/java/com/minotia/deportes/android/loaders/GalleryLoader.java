/*
 * Builds the gallery sections in two rounds of category loads while loadInBackground blocks its
 * thread. The first load fetches the account's gallery root category, stores its banner and starts
 * a load for each child. categoryLoaded counts those replies; once all are in, loadSubcategories
 * starts one load per subcategory, either an RSS feed for links or a video category otherwise.
 * subCategoryLoaded counts that second round and wakes the waiting thread at the expected total,
 * which then returns mCategories with photos or videos attached.
 */
package com.minotia.deportes.android.loaders;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.minotia.deportes.android.entity.PhotoAlbum;
import com.minotia.deportes.android.entity.VideoItem;

import java.util.ArrayList;
import java.util.List;

import org.mcsoxford.rss.RSSFeed;
import org.mcsoxford.rss.RSSItem;
import org.mcsoxford.rss.RSSReader;

/**
 * Loader for gallery sections data
 * <p>
 * Loads each category from the account's galleries_categoryid extension category, then loads each of its children for
 * videos, photos.
 * 
 */
public class GalleryLoader extends AsyncTaskLoader<List<GalleryLoader.GalleryCategory>> {

	Context mContext;

	/**
	 * These fields are written from loader callbacks and read by the waiting thread.
	 * mLoadedCategories counts the first-round replies and is then reset to count the subcategory
	 * replies.
	 */
	private volatile List<GalleryCategory> mCategories;
	private volatile int mLoadedCategories;
	private volatile int mExpectedSubcategories;
	/**
	 * Set by finishLoading, by subCategoryLoaded or by a root load failure; the wait loop in
	 * loadInBackground ends only when it is true.
	 */
	private volatile boolean mLoadFinished;

	/**
	 * Loader construct for context
	 */
	public GalleryLoader(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * On start
	 */
	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		// A list kept from an earlier load is delivered without loading again.
		if (mCategories != null) {
			deliverResult(mCategories);
		} else {
			forceLoad();
		}
	}

	/**
	 * On stop
	 */
	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	/**
	 * Stop and restart loading
	 */
	@Override
	protected void onReset() {
		super.onReset();
		onStartLoading();
	}

	/**
	 * Load data in background
	 */
	@Override
	public List<GalleryCategory> loadInBackground() {
		// Without the galleries_categoryid extension there is nothing to load, so null is returned
		// without waiting.
		String ext_galleries_categoryid = (String) AppData.getAPAccount().getExtension("galleries_categoryid");
		if (null == ext_galleries_categoryid) {
			return null;
		}

		final String broadcasterId = AppData.getProperty("broadcasterId");
		final String accountId = AppData.getProperty("accountId");

		APCategoryLoader loader = new APCategoryLoader(new AsyncTaskListener<APCategory>() {

			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskComplete(APCategory result) {

				// A missing or empty banner is stored as an empty string, so
				// gallery_banner_property is set on every successful root load.
				String galleryBanner = (String) result.getExtension("banner");

				if (TextUtils.isEmpty(galleryBanner)) {
					galleryBanner = "";
				}

				AppData.setProperty("gallery_banner_property", galleryBanner);

				List<APCategory> galleryCategories = result.getChildren();
				// Each child is wrapped first, so positions are fixed before any child load
				// replies; categoryLoaded later replaces the entries by position.
				mCategories = new ArrayList<GalleryCategory>();

				for (int i = 0; i < galleryCategories.size(); i++) {
					APCategory category = galleryCategories.get(i);
					mCategories.add(new GalleryCategory(category));
				}

				// With no children, no categoryLoaded call will ever come, so the wait has to be
				// ended here.
				if (mCategories.isEmpty()) {
					finishLoading();
				}

				for (int i = 0; i < mCategories.size(); i++) {
					// The index is captured so that each reply is stored in the slot it was
					// requested for.
					final int pos = i;
					APCategoryLoader loader = new APCategoryLoader(new AsyncTaskListener<APCategory>() {

						@Override
						public void onTaskStart() {
						}

						@Override
						public void onTaskComplete(APCategory result) {
							categoryLoaded(new GalleryCategory(result), pos);
						}

						@Override
						public void handleException(Exception exception) {
							categoryLoaded(null, 0);
						}
					}, mCategories.get(i).getId(), accountId, broadcasterId);

					loader.loadBean();
				}
			}

			@Override
			public void handleException(Exception exception) {
				exception.printStackTrace();
				// A root failure wakes the waiting thread with mCategories unchanged, which is
				// null unless an earlier load set it.
				synchronized (GalleryLoader.this) {
					mLoadFinished = true;
					GalleryLoader.this.notify();
				}
			}
		}, ext_galleries_categoryid, accountId, broadcasterId);
		// Cleared before the first request, so a value left by an earlier run does not end the
		// wait below at once.
		mLoadFinished = false;
		loader.loadBean();
		// Waits until the chain marks the load finished, so a notify made before this wait
		// begins is not lost.
		synchronized (this) {
			try {
				while (!mLoadFinished) {
					this.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return mCategories;

	}

	/**
	 * Marks the load finished and wakes the waiting loader thread
	 */
	private synchronized void finishLoading() {
		mLoadFinished = true;
		notify();
	}

	/**
	 * Check count of subcategories we will must load
	 */
	private int getExpectedCategoriesCount(List<GalleryCategory> gallery) {
		// Counts subcategories that are links, carry a VOD item list or have a non-empty ui tag;
		// two sections holding 3 and 1 such children give 4.
		int count = 0;
		for (int i = 0; i < gallery.size(); i++) {
			GalleryCategory category = gallery.get(i);
			List<APCategory> subcategories = category.getChildren();
			if (subcategories != null) {
				for (int j = 0; j < subcategories.size(); j++) {
					APCategory subcategory = subcategories.get(j);
					if (subcategory.isLink() || (subcategory.getVod_items() != null)
							|| !TextUtils.isEmpty(subcategory.getUi_tag())) {
						count++;
					}
				}
			}
		}
		return count;
	}

	/**
	 * Callback loaded category, set it in {@link #mCategories}, proceed with loading subcategories videos, photos
	 */
	private synchronized void categoryLoaded(GalleryCategory category, int pos) {
		// Failed loads still count toward the total but leave the placeholder wrapper in place.
		mLoadedCategories++;
		if (null != category) {
			mCategories.set(pos, category);
		}

		// When every child has replied, the expected subcategory total is fixed and the counter is
		// reset before any subcategory load starts.
		if (mCategories.size() == mLoadedCategories) {
			mExpectedSubcategories = getExpectedCategoriesCount(mCategories);
			mLoadedCategories = 0;
			loadSubcategories();
			// A total of zero can never be matched in subCategoryLoaded, whose counter is at least
			// one after its first increment, so the wait is ended here.
			if (mExpectedSubcategories == 0) {
				finishLoading();
			}
		}
	}

	/**
	 * Load subcategories
	 * <p>
	 * Loop through each category and its subcategory and get data via RSS or {@link APCategoryLoader}
	 */
	private void loadSubcategories() {
		for (int i = 0; i < mCategories.size(); i++) {
			final int pos = i;
			GalleryCategory category = mCategories.get(i);
			if (category != null) {
				List<APCategory> subcategories = category.getChildren();
				if (subcategories != null) {
					for (int j = 0; j < subcategories.size(); j++) {
						APCategory apCategory = subcategories.get(j);
						// Links without a URL start no task, so they report at once to meet the
						// expected total.
						if (apCategory.isLink()) {
							String url = apCategory.getLink_url();
							if (url != null) {
								// The feed is read off the main thread. Any failure is caught and
								// only logged, so the task still reports, with the albums parsed
								// before the error, possibly none.
								new AsyncTask<String, Void, Void>() {

									List<PhotoAlbum> mItems = new ArrayList<PhotoAlbum>();

									@Override
									protected Void doInBackground(String... params) {
										try {
											RSSReader reader = new RSSReader();
											RSSFeed feed = reader.load(params[0]);

											List<RSSItem> items = feed.getItems();
											for (RSSItem item : items) {
												mItems.add(new PhotoAlbum(item));
											}
											reader.close();
										} catch (Exception e) {
											e.printStackTrace();
										}
										return null;
									}

									@Override
									protected void onPostExecute(Void result) {
										subCategoryLoaded(pos, null, mItems);
										super.onPostExecute(result);
									}
								}.execute(url);
							} else {
								subCategoryLoaded(pos, null, null);
							}
						} else {
							// A ui tag made only of digits is used as the id of the category to
							// load, so a tag of 123 loads category 123; any other tag, or none,
							// loads the subcategory's own id.
							String uiTag = apCategory.getUi_tag();

							if (!TextUtils.isEmpty(apCategory.getUi_tag()) && TextUtils.isDigitsOnly(uiTag)) {

								loadVideoCategory(apCategory.getUi_tag(), pos);
							} else {
								loadVideoCategory(apCategory.getId(), pos);

							}
						}
					}
				}
			}
		}
	}

	/**
	 * Load videos module via {@link APCategoryLoader}
	 */
	private void loadVideoCategory(String id, final int pos) {
		final String broadcasterId = AppData.getProperty("broadcasterId");
		final String accountId = AppData.getProperty("accountId");
		APCategoryLoader loader = new APCategoryLoader(new AsyncTaskListener<APCategory>() {

			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskComplete(APCategory category) {
				// Each VOD item is wrapped with the category's preroll_android extension; a
				// category without VOD items reports an empty list.
				List<VideoItem> videos = new ArrayList<VideoItem>();
				if (category.getVod_items() != null) {
					for (APVodItem each : category.getVod_items()) {
						videos.add(new VideoItem(each, (String) category.getExtension("preroll_android")));
					}
				}
				subCategoryLoaded(pos, videos, null);
			}

			@Override
			public void handleException(Exception exception) {
				exception.printStackTrace();
				// Failures report with no lists, so the subcategory still counts toward the
				// expected total.
				subCategoryLoaded(pos, null, null);
			}
		}, id, accountId, broadcasterId);
		loader.loadBean();
	}

	/**
	 * Callback for subcategory loaded
	 */
	private synchronized void subCategoryLoaded(int pos, List<VideoItem> videos, List<PhotoAlbum> photos) {
		mLoadedCategories++;
		GalleryCategory category = mCategories.get(pos);
		if (category != null) {

			// Videos take precedence over photos, and empty or null lists leave the section
			// untouched.
			if ((videos != null) && (!videos.isEmpty())) {

				category.setVideoItems(videos);

			} else if ((photos != null) && (!photos.isEmpty())) {
				category.setPhotoAlbums(photos);

			}
		}

		// With an expected total of 4, the fourth reply sets mLoadFinished and wakes
		// loadInBackground.
		if (mLoadedCategories == mExpectedSubcategories) {
			mLoadFinished = true;
			notify();
		}
	}

	/**
	 * {@link APCategory} implementation for Gallery model
	 * 
	 */
	public static class GalleryCategory extends APCategory {

		private List<PhotoAlbum> mPhotoAlbums;
		private List<VideoItem> mVideoItems;

		/**
		 * Constructor
		 * <p>
		 * Copies data from {@link APCategory}
		 */
		public GalleryCategory(APCategory category) {
			// Each property is copied through its setter, so a property not listed here is lost in
			// the wrapper.
			super.setBroadcast_times(category.getBroadcast_times());
			super.setBroadcaster_id(category.getBroadcaster_id());
			super.setChildren(category.getChildren());
			super.setDescription(category.getDescription());
			super.setExtensions(category.getExtensions());
			super.setFree(category.isFree());
			super.setIcon120_url(category.getIcon120_url());
			super.setIcon82_url(category.getIcon82_url());
			super.setIcon_url(category.getIcon_url());
			super.setId(category.getId());
			super.setImages_json(category.getImages_json());
			super.setLink(category.getLink());
			super.setLink_url(category.getLink_url());
			super.setName(category.getName());
			super.setNature(category.getNature());
			super.setOrder_date(category.getOrder_date());
			super.setOwnershipString(category.getOwnershipString());
			super.setParent_id(category.getParent_id());
			super.setPreroll_url(category.getPreroll_url());
			super.setPromotion_title(category.getPromotion_title());
			super.setPromotionName(category.getPromotionName());
			super.setSplash_url(category.getSplash_url());
			super.setSubPromotionName(category.getSubPromotionName());
			super.setUgc_html(category.getUgc_html());
			super.setUi_tag(category.getUi_tag());
			super.setVod_items(category.getVod_items());
			super.setWidget_type(category.getWidget_type());
		}

		/**
		 * Get photo albums list
		 * 
		 * @return {@link List} of {@link PhotoAlbum}
		 */
		public List<PhotoAlbum> getPhotoAlbums() {
			return mPhotoAlbums;
		}

		/**
		 * Set photo albums list
		 */
		public void setPhotoAlbums(List<PhotoAlbum> mPhotoAlbums) {
			this.mPhotoAlbums = mPhotoAlbums;
		}

		/**
		 * Get {@link List} of {@link VideoItem}
		 */
		public List<VideoItem> getVideoItems() {
			return mVideoItems;
		}

		/**
		 * Set {@link List} of {@link VideoItem}
		 */
		public void setVideoItems(List<VideoItem> mVideoItems) {
			this.mVideoItems = mVideoItems;
		}

	}
}
