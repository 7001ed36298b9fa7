/*
 * ImageSwitcher that rotates banner images from the Calletro ad provider. load() fetches the
 * banner list once, and the list is kept in static fields shared by all instances.
 * loadBannerImages then picks one image URL per banner by size and orientation, and tags each
 * ImageHolder as a link or category banner. It loads every drawable into a shared static map. Once
 * images are ready, showBanners makes the view visible and starts a Timer whose task switches to
 * the next banner on the UI thread. clear() resets the shared state so the next load refetches
 * everything.
 */
package com.calletro.util.ui.banners;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.loader.json.APLocalBannersLoader;
import com.calletro.model.APAdProvider;
import com.calletro.model.APAdProviderType;
import com.calletro.model.APBanner;
import com.calletro.model.APBannersContainer;
import com.calletro.model.APModel;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.APModelLoaderTaskListener;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BannerClickListener;
import unnamed.BannerRefreshRunnable;

public class APLocalBannerView extends ImageSwitcher implements ViewSwitcher.ViewFactory {
	/**
	 * Values stored under TYPE_KEY in each ImageHolder. Link banners also carry their URL under
	 * LINK_URL_KEY.
	 */
	public static final String TYPE_CATEGORY = "category";
	public static final String TYPE_LINK = "link";
	public static final String TYPE_KEY = "type";
	public static final String LINK_URL_KEY = "link";
	// Counts created views so each one starts at a different banner
	private static int instanceCount = 0;

	Activity activity;

	private ViewGroup.LayoutParams bannerLayoutParams;
	/**
	 * Next banner to show, always taken modulo the holder count. It starts at this view's creation
	 * number, so the second view opens on banner 1.
	 */
	private int bannerIndex;

	private boolean landscape;
	private APAdProvider apAdProvider;
	private boolean largeImages;
	/**
	 * Set true in the constructor. While true, finishing the image load shows the banners
	 * immediately.
	 */
	boolean showOnLoad;
	public OnClickCallback clickCallback;
	private Timer refreshTimer;
	/**
	 * Refresh period in milliseconds. It stays 0 when there is no provider, which makes the timer
	 * refresh only once.
	 */
	private int refreshRate;

	// Banners and their images are shared by all instances
	static boolean imagesLoaded;
	/**
	 * Drawables keyed by image id, filled once per load and replaced by clear().
	 */
	static HashMap<String, Drawable> drawables = new HashMap<String, Drawable>();
	static List<APBanner> banners;
	private static ArrayList<ImageHolder> imageHolders;
	static boolean bannersLoaded;

	public APLocalBannerView(Activity activity, boolean isLandscape) {
		// Large images are chosen when the activity's screen is extra-large.
		this(activity, isLandscape, OSUtil.isXLargeScreen(activity));
	}

	public APLocalBannerView(Activity activity, boolean isLandscape,
			boolean isLargeImages) {
		super(activity);
		bannerLayoutParams = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		showOnLoad = true;
		bannerIndex = 0;
		// The third view created gets index 2, and the counter moves to 3.
		this.bannerIndex = instanceCount++;
		this.activity = activity;
		this.apAdProvider = AppData.getAdProvider(APAdProviderType.Calletro);
		if (apAdProvider != null) {
			// Provider rate is in seconds, so 15 becomes 15000 ms.
			refreshRate = 1000 * apAdProvider.getRefreshRate();
		}
		largeImages = isLargeImages;
		landscape = isLandscape;
		// Hidden until images are ready and showBanners runs.
		setVisibility(View.GONE);
		setLayoutParams(bannerLayoutParams);
		setFactory(this);
		setOnClickListener(new BannerClickListener(this));
	}

	/**
	 * If images are not loaded yet, builds a holder per banner and starts one ImageLoader for all
	 * of them; ImagesLoadedListener shows the view afterwards. If images are already loaded, it
	 * shows the view directly.
	 */
	private void loadBannerImages() {
		if (!imagesLoaded) {
			imageHolders = new ArrayList<ImageHolder>();
			String link = null;

			if (apAdProvider != null && banners != null) {
				Iterator<APBanner> banner = banners.iterator();

				while (banner.hasNext()) {
					APBanner ap = banner.next();

					// Picks one of four URLs from the large/small and landscape/portrait flags.
					if (largeImages) {
						if (landscape) {
							link = ap.getLarge_landscape_image_url();
						} else {
							link = ap.getLarge_portrait_image_url();
						}
					} else {
						if (landscape) {
							link = ap.getSmall_landscape_image_url();
						} else {
							link = ap.getSmall_portrait_image_url();
						}

					}
					String url = ap.getLink_url();
					final boolean foundUrl = !StringUtil.isEmpty(url);
					ImageHolder imgHolder = new ImageHolder(ap.getName(),
							foundUrl ? ap.getId() : ap.getCategory_id(), link);
					if (foundUrl) {
						imgHolder.setExtension(TYPE_KEY, TYPE_LINK);
						imgHolder.setExtension(LINK_URL_KEY, url);
					} else {
						imgHolder.setExtension(TYPE_KEY, TYPE_CATEGORY);
					}

					imageHolders.add(imgHolder);
				}
			}

			// With no banners, no load starts and the view stays GONE.
			if (imageHolders.size() > 0) {
				ImageHolder aimageholder[] = new ImageHolder[imageHolders.size()];
				imageHolders.toArray(aimageholder);
				(new ImageLoader(new ImagesLoadedListener(), aimageholder))
						.loadImages();
			}
		} else {
			if (showOnLoad) {
				showBanners();
			}

		}
	}

	/**
	 * Builds imageHolders with the same per-banner choices as loadBannerImages, but starts no
	 * image load.
	 */
	private void buildImageHolders() {
		imageHolders = new ArrayList<ImageHolder>();
		String link = null;
		if (apAdProvider != null && banners != null) {
			for (final APBanner ap : banners) {
				if (largeImages) {
					if (landscape) {
						link = ap.getLarge_landscape_image_url();
					} else {
						link = ap.getLarge_portrait_image_url();
					}
				} else {
					if (landscape) {
						link = ap.getSmall_landscape_image_url();
					} else {
						link = ap.getSmall_portrait_image_url();
					}

				}
				String url = ap.getLink_url();
				final boolean foundUrl = !StringUtil.isEmpty(url);
				ImageHolder imgHolder = new ImageHolder(ap.getName(),
						foundUrl ? ap.getId() : ap.getCategory_id(), link);
				if (foundUrl) {
					imgHolder.setExtension(TYPE_KEY, TYPE_LINK);
					imgHolder.setExtension(LINK_URL_KEY, url);
				} else {
					imgHolder.setExtension(TYPE_KEY, TYPE_CATEGORY);
				}

				imageHolders.add(imgHolder);
			}
		}
	}

	/**
	 * Resets every shared static field. New views then number from 0 again, and the next load()
	 * fetches the banner list anew.
	 */
	public static void clear() {
		banners = null;
		imagesLoaded = false;
		bannersLoaded = false;
		imageHolders = null;
		drawables = new HashMap<String, Drawable>();
		instanceCount = 0;
	}

	public static boolean isLinkUrl(ImageHolder imgHolder) {
		return TYPE_LINK.equals(imgHolder.getExtension(TYPE_KEY));
	}

	public ImageHolder getCurrentImageHolder() {
		// showNextBanner increments the index after showing, so the banner on screen is at
		// bannerIndex - 1. For example, index 5 with 3 holders gives 4 % 3 = 1. Requires
		// imageHolders to be non-null and non-empty.
		final int index = bannerIndex == 0 ? 0 : bannerIndex - 1;

		return imageHolders.get(index % imageHolders.size());
	}

	public void hideBanners() {
		setVisibility(View.GONE);
		stopRefreshTimer();
	}

	/**
	 * Does nothing without a provider. Once the list has been fetched, later calls skip straight
	 * to the images.
	 */
	public void load() {
		if (apAdProvider != null) {
			if (bannersLoaded) {
				loadBannerImages();
			} else {
				APLocalBannersLoader apmodelloader = new APLocalBannersLoader(
						new BannersLoadedListener(activity),
						AppData.getProperty("accountId"));
				apmodelloader.loadBean();
			}
		}
	}

	/**
	 * Called by ImageSwitcher to create its child views. Each child fills its parent and stretches
	 * the image with FIT_XY.
	 */
	public View makeView() {
		ImageView imageview = new ImageView(activity);
		imageview.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		return imageview;
	}

	public void runRefreshTimer() {
		// Cancels any earlier timer so only one runs per view.
		stopRefreshTimer();
		refreshTimer = new Timer();
		// A positive rate refreshes at once and then every refreshRate ms; otherwise there is a
		// single refresh.
		if (refreshRate > 0) {
			refreshTimer.scheduleAtFixedRate(new RefreshTask(), 0L, refreshRate);
		} else {
			refreshTimer.schedule(new RefreshTask(), 0L);
		}
	}

	public void setClickCallback(OnClickCallback oncallclick) {
		clickCallback = oncallclick;
	}

	public void showBanners() {
		setVisibility(View.VISIBLE);
		runRefreshTimer();
	}

	public void showNextBanner() {
		if (imageHolders == null) {
			stopRefreshTimer();
		} else {
			// With bannerIndex 4 and 3 holders, holder 1 is shown. If that image id has no
			// drawable, the map lookup yields null.
			String imgId = imageHolders.get(bannerIndex % imageHolders.size()).getImageId();
			setImageDrawable((Drawable) drawables.get(imgId));
			bannerIndex++;
		}
	}

	public void stopRefreshTimer() {
		if (refreshTimer != null) {
			// A cancelled Timer cannot be reused, so runRefreshTimer always creates a new one.
			refreshTimer.cancel();
		}
	}

	final class BannersLoadedListener extends APModelLoaderTaskListener {

		private APLocalBannerView outer;

		public BannersLoadedListener(Context activity) {
			super(activity);

			outer = APLocalBannerView.this;
		}

		public final void handleException(Exception exception) {
		}

		public final void onTaskComplete(APModel apmodel) {
			// Assumes the loader returns an APBannersContainer. The list is stored statically, so
			// later instances skip the fetch.
			APLocalBannerView.banners = ((APBannersContainer) apmodel).getBanners();
			APLocalBannerView.bannersLoaded = true;
			// Continues with the image step on the view whose load() started this fetch.
			outer.loadBannerImages();
		}

	}

	public static interface OnClickCallback {
		public abstract void onClick(ImageLoader.ImageHolder imageholder);

	}

	public final class RefreshTask extends TimerTask {

		private APLocalBannerView outer;

		private RefreshTask() {
			super();
			outer = APLocalBannerView.this;
		}

		public static APLocalBannerView getOuter(RefreshTask task) {
			return task.outer;
		}

		public final void run() {
			// TimerTask runs on the Timer's background thread, and view changes must happen on the
			// UI thread.
			outer.activity.runOnUiThread(new BannerRefreshRunnable(this));
		}

	}

	final class ImagesLoadedListener implements
			AsyncTaskListener<ImageHolder[]> {
		private APLocalBannerView outer;

		private ImagesLoadedListener() {
			super();
			outer = APLocalBannerView.this;
		}

		public final void handleException(Exception exception) {
		}

		/**
		 * Fills the shared drawable map and marks images as loaded. Only the view that started
		 * this load is shown here.
		 */
		private void onImagesLoaded(ImageHolder[] images) {

			for (ImageHolder image : images) {
				drawables.put(image.getImageId(), image.getDrawable());
			}
			imagesLoaded = true;

			if (outer.showOnLoad) {
				outer.showBanners();
			}

		}

		@Override
		public void onTaskComplete(ImageHolder[] arrayOfImageHolder) {
			onImagesLoaded(arrayOfImageHolder);
		}

		public void onTaskStart() {
		}
	}
}
