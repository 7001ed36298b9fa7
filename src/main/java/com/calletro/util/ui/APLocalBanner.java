/*
 * Rotates banner images for the child categories of an APCategory inside an ImageSwitcher.
 * loadBanners builds an ImageHolder for each child and starts an ImageLoader, and onTaskComplete
 * stores the drawables and shows the banner. A java.util.Timer then calls showNextBanner on the UI
 * thread at a fixed period. The holder list, the drawables and the loaded flag are static, so all
 * instances share one download. loadBanners must run before showNextBanner or
 * getCurrentImageHolder, because imageHolders is null until then.
 */
package com.calletro.util.ui;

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
import com.calletro.model.APCategory;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BannerClickListener;
import unnamed.ShowNextBannerRunnable;

public class APLocalBanner extends ImageSwitcher implements ViewSwitcher.ViewFactory, AsyncTaskListener<ImageHolder[]> {
	
	final public static String TYPE_KEY = "type";
	final public static String TYPE_CATEGORY = "category";
	final public static String TYPE_LINK = "link";
	final public static String LINK_URL_KEY = "link";
	
	/**
	 * Static and shared by all instances. Each call to prepareImageHolders replaces it.
	 */
	protected static ArrayList<ImageHolder> imageHolders;
	/**
	 * Once true, later loadBanners calls on any instance skip loading and just show the banners.
	 */
	private static boolean imagesLoaded = false;
	/**
	 * Drawables keyed by image id, filled by onTaskComplete and read by showNextBanner.
	 */
	private static HashMap<String, Drawable> imageDrawables = new HashMap<String, Drawable>();
	private int currentIndex = 0;
	private int refreshPeriod;
	private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);	
	Context context;
	private boolean showOnLoad = true;
	private boolean autoRefresh;
	private boolean landscape;
	private Timer refreshTimer;
	private static int instanceCount = 0;
	public OnClickCallback onClickCallback;

	public APLocalBanner(Context context, int duration, boolean landscape) {
		super(context);
		// Each new instance starts one image further along, so the first shows index 0 and the
		// second index 1.
		currentIndex = instanceCount++;
		this.context = context;
		this.refreshPeriod = duration;
		this.landscape = landscape;
	
		OSUtil.isXLargeScreen(context);
		
		// Stays hidden until showBanners runs.
		this.setVisibility(View.GONE);
		this.setLayoutParams(layoutParams);
		
		// The ImageSwitcher calls makeView to create its child views.
		this.setFactory(this);
		this.setOnClickListener(new BannerClickListener(this));
	}
		
	public ImageHolder getCurrentImageHolder () {
		// currentIndex already points at the next image, so this returns the one shown before it.
		// With currentIndex 3 and two holders, (3 - 1) % 2 gives 0. An empty holder list makes the
		// modulo throw.
		return imageHolders.get((currentIndex == 0? 0 : currentIndex - 1) % imageHolders.size());
	}
	
	public void handleException(Exception result) {
	}

	public void hideBanners () {
		this.setVisibility(View.GONE);
		stopRefreshTimer();
	}

	public void loadBanners (APCategory categories) {
		// If the categories produce no holders, nothing is loaded and imagesLoaded stays false, so
		// the next call tries again.
		if (!imagesLoaded) {
			this.prepareImageHolders(categories);
			if (imageHolders.size() > 0) {
				ImageHolder[] data = new ImageHolder[imageHolders.size()];
				imageHolders.toArray(data);
				ImageLoader imageLoaderTask = new ImageLoader(this, data);
				imageLoaderTask.loadImages();
			}
		} else if (showOnLoad) {
			showBanners();
		}	
	}
	/**
	 * Part of the ViewFactory interface: creates the view that will be added to the ImageSwitcher.
	 */
	public View makeView() {
		ImageView i = new ImageView(context);
		
		i.setLayoutParams(new ImageSwitcher.LayoutParams(
				ImageSwitcher.LayoutParams.FILL_PARENT, 
				ImageSwitcher.LayoutParams.FILL_PARENT));
		
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		return i;
	}
	
	/**
	 * Each drawable is stored under its holder's image id before the flag is set.
	 */
	public void onTaskComplete(ImageHolder[] result) {//stores the loaded images by image id
		for (ImageHolder holder : result) {
			imageDrawables.put(holder.getImageId(), holder.getDrawable());
		}
		imagesLoaded = true;
		
		if (this.showOnLoad) {
			showBanners();	
		}
	}

	public void onTaskStart() {
		
	}
	
	protected void prepareImageHolders(APCategory categories) {
		// Always starts with a new empty list, so null categories or null children leave zero
		// banners.
		imageHolders = new ArrayList<ImageHolder>();
		if (categories == null) {
			return;
		}
		List<APCategory> childCategories = categories.getChildren();
		if (childCategories == null) {
			return;
		}
		for (APCategory category : childCategories) {
			// Picks the landscape or portrait image by the orientation flag given at construction.
			String imageUrl = category.getImage_json(landscape ? "landscape_banner_iphone" : "portrait_banner_iphone");			
			ImageHolder holder = new ImageHolder(category.getName(), category.getId(), imageUrl);
			// Holders without a link are tagged as category banners, and the rest as link banners
			// that carry their URL.
			if (StringUtil.isEmpty(category.getLink_url())) {
				holder.setExtension(TYPE_KEY, TYPE_CATEGORY);
			} else {
				holder.setExtension(TYPE_KEY, TYPE_LINK);
				holder.setExtension(LINK_URL_KEY, category.getLink_url());
			}
			imageHolders.add(holder);
		}
	}
	
	public void runRefreshTimer () {
		// Cancels any earlier timer first, so only one rotation runs. The first run has no delay
		// and later runs come every refreshPeriod milliseconds.
		stopRefreshTimer();
		refreshTimer = new Timer();
		refreshTimer.scheduleAtFixedRate(new BannerRefreshTask(), 0, refreshPeriod);
	}
	
	public void setClickCallback (OnClickCallback callback) {
		this.onClickCallback = callback;
	}
	
	public void showBanners () {
		this.setVisibility(View.VISIBLE);
		runRefreshTimer();
	}
	
	public void showNextBanner () {
		// The modulo wraps the index, so with three holders a currentIndex of 4 shows index 1.
		String imageId = imageHolders.get(currentIndex % imageHolders.size()).getImageId();
		Drawable image = imageDrawables.get(imageId);
		this.setImageDrawable(image);
		currentIndex++;
	}
	
	public void stopRefreshTimer () {
		// Calling this again after a cancel does nothing more, since Timer.cancel can be called
		// more than once.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
	}
	/**
	 * Timer task that switches to the next banner on the UI thread.
	 */
	public final class BannerRefreshTask extends TimerTask {
		public APLocalBanner banner = APLocalBanner.this;

		/**
		 * Timer tasks run on the timer's own thread, so the view change is posted to the UI
		 * thread. context must be an Activity or this cast throws.
		 */
		public final void run() {
			((Activity) banner.context).runOnUiThread(new ShowNextBannerRunnable(this));
		}
	}

	/**
	 * Receives the ImageHolder of the banner that was clicked.
	 */
	public interface OnClickCallback {
		void onClick(ImageHolder imageHolder);
	}
}
