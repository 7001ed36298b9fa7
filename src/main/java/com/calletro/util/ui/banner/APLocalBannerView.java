/*
 * Rotating image banner that shows the account's own banners and cycles them on a timer. The
 * banner list, the fetched and loaded flags, the drawable cache and the image holders are static
 * and shared by every instance: once the list is fetched, later views reuse it, and clear resets
 * all of it. Data flows from load to BannersLoadListener, then to loadBannerImages, which builds
 * holders and starts ImageLoader, then to ImageLoadListener, which fills the cache and calls
 * showBanners. Each timer tick moves to the UI thread and calls showNextBanner. A click hands the
 * holder currently shown to the click callback.
 */
package com.calletro.util.ui.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class APLocalBannerView extends ImageSwitcher implements IAPBannerView, ViewSwitcher.ViewFactory {
    public static final String TYPE_CATEGORY = "category";
    public static final String TYPE_LINK = "link";
    public static final String TYPE_KEY = "type";
    public static final String LINK_URL_KEY = "link";
    /**
     * Shared by all instances. It is null until the first fetch completes, and null again after
     * clear.
     */
    static List<APBanner> banners = null;
    static boolean imagesLoaded = false;
    static boolean bannersFetched = false;
    /**
     * Drawables keyed by ImageHolder image id. showNextBanner reads only from this cache, so it
     * holds only images that ImageLoader has finished loading.
     */
    static HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();

	private static ArrayList<ImageHolder> imageHolders;
    /**
     * Handed out as each new instance's starting imageIndex, so views created one after another
     * start on different banners: the first at holder 0, the second at holder 1, wrapping by the
     * number of banners.
     */
    private static int instanceCounter = 0;
	
	Activity activity;
	private int imageIndex = 0;
	private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	private Timer refreshTimer;
	private int refreshRateMs;
	public OnClickCallback clickCallback;
	
	/**
	 * Decides whether showBanners runs as soon as images are ready. It starts true, and nothing in
	 * this class changes it.
	 */
	boolean visibleOnLoad = true;
	private APAdProvider adProvider;
	
	private boolean tabletLayout;
	private boolean landscape;
	
	/**
	 * True when the holder was built from a banner with a link URL, which is then stored under
	 * LINK_URL_KEY.
	 */
	public static boolean isLinkUrl(ImageHolder holder) {
		return TYPE_LINK.equals(holder.getExtension(TYPE_KEY));
	}

    public APLocalBannerView(Context context, boolean landscape) {
        this(context, landscape, OSUtil.isXLargeScreen(context));
    }
	public APLocalBannerView(Context context, boolean landscape, boolean tabletLayout) {
		super(context);
		this.imageIndex = instanceCounter++;
		// The context must be an Activity, since it runs the timer's UI updates and builds the
		// image views.
		activity = (Activity) context;
        adProvider = AppData.getAdProvider(APAdProviderType.Calletro);
        if (adProvider!=null) {
            // The provider's refresh rate is in seconds, so 5 becomes 5000 ms. Without a provider
            // the rate stays 0 and load does nothing.
            this.refreshRateMs = adProvider.getRefreshRate() * 1000;
        }
        
        this.tabletLayout = tabletLayout;
        this.landscape = landscape;
        
		// Hidden until the images are loaded and showBanners runs.
		this.setVisibility(View.GONE);
		this.setLayoutParams(this.layoutParams);
		// The ImageSwitcher calls makeView to create its child image views.
		this.setFactory(this);
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Clicks that arrive before a callback is set are ignored.
            	if (clickCallback == null) return;
            	ImageHolder imageHolder = getCurrentImageHolder();
        		clickCallback.onClick(imageHolder);
            }
        });
	}

	private class ImageLoadListener implements AsyncTaskListener<ImageHolder[]> {
		@Override
		public final void onTaskStart()
		{
		}
		
		@Override
		public final void onTaskComplete(ImageHolder[] result)
		{
			// Cache entries are keyed by image id, matching the lookup in showNextBanner.
			for (ImageHolder imageHolder : result) {
				drawableCache.put(imageHolder.getImageId(),imageHolder.getDrawable());
			}
			
			imagesLoaded = true;
			if (visibleOnLoad) showBanners();
		}

		@Override
		public final void handleException(Exception e)
		{
		}
	}
	
	private class BannersLoadListener extends APModelLoaderTaskListener {

		public BannersLoadListener(Context context) {
			super(context);
		}

		@Override
		public final void onTaskComplete(APModel result)
		{
			banners = ((APBannersContainer)result).getBanners();
			// The flag is set before images are loaded, so later load calls reuse the stored list
			// instead of fetching again.
			bannersFetched = true;
			loadBannerImages();
		}

		@Override
		public final void handleException(Exception e)
		{
		}
	}
	
	public final class RefreshTask extends TimerTask {
		@Override
		public final void run() {
			// Timer tasks run on the Timer's background thread, so the view change is posted to
			// the UI thread.
			activity.runOnUiThread(new RefreshRunnable());
		}
	}
	
	private final class RefreshRunnable implements Runnable {
		@Override
		public final void run() {
			showNextBanner();
		}
	}
	
	public void load() {
        if (adProvider!=null) {
            // Once any instance has fetched the list, later loads reuse it instead of starting
            // APLocalBannersLoader with the accountId property.
            if (bannersFetched) {
                loadBannerImages();
            }
            else {
                new APLocalBannersLoader(new BannersLoadListener(activity) ,AppData.getProperty("accountId")).loadBean();
            }
        }
	}
	
	private void buildBannerHolders() {
		// The holder list is replaced even when there is nothing to build, which leaves it empty
		// rather than null.
		imageHolders = new ArrayList<ImageLoader.ImageHolder>();

		if ((adProvider == null) || (banners == null)) return;
		
		for (APBanner bannerData : banners)
		{
			String imageUrl = null;
			// Picks one of four image URLs: large for tablet layouts and small otherwise, each in
			// a landscape or portrait form.
			if (tabletLayout) {
		        if (landscape) 	imageUrl = bannerData.getLarge_landscape_image_url();
		        else 			imageUrl = bannerData.getLarge_portrait_image_url();
		        
			} else {
		        if (landscape) 	imageUrl = bannerData.getSmall_landscape_image_url();
		        else 			imageUrl = bannerData.getSmall_portrait_image_url();
			}
            
            String linkUrl = bannerData.getLink_url();
            boolean noLink = StringUtil.isEmpty(linkUrl);
			// Without a link, the holder id is the banner's category id and the type is category.
			// With a link, the id is the banner id, the type is link, and the URL is stored as
			// well.
			ImageHolder imageHolder = new ImageHolder(bannerData.getName(), noLink ? bannerData.getCategory_id() : bannerData.getId(), imageUrl);
            if (noLink) {
                imageHolder.setExtension(TYPE_KEY, TYPE_CATEGORY);
            }
            else {
                imageHolder.setExtension(TYPE_KEY, TYPE_LINK);
                imageHolder.setExtension(LINK_URL_KEY, linkUrl);
            }
			imageHolders.add(imageHolder);
		}
	}
	
	/**
	 * Resets all shared state, so the next load fetches the list again and reloads the images. A
	 * new cache map replaces the old one rather than emptying it, and instance numbering restarts
	 * at 0.
	 */
	public static void clear() {
		banners = null;
		imagesLoaded = false;
		bannersFetched = false;
		imageHolders = null;
		drawableCache = new HashMap<String, Drawable>();
		instanceCounter = 0;
	}
	
	private void loadBannerImages() {
		if (!imagesLoaded) {
			buildBannerHolders();
			
			// With no holders no images are loaded, so the view stays hidden.
			if (imageHolders.size() > 0) {
				ImageHolder[] albumArray = new ImageHolder[imageHolders.size()];
				imageHolders.toArray(albumArray);
				new ImageLoader(new ImageLoadListener(), albumArray).loadImages();
			}
		}
		else {
			// If the images are already cached, for example by another instance, the banners are
			// shown straight away without reloading.
			if (visibleOnLoad) showBanners();
		}
	}
	
	public void hideBanners() {
		this.setVisibility(View.GONE);
		stopRefreshTimer();
	}
	
	@Override
	public void startAd() {
		// Only a visible view rotates. A view that is still loading starts its timer from
		// showBanners instead.
		if (getVisibility() == View.VISIBLE) runRefreshTimer();
	}
	
	@Override
	public void resumeAd() {
		if (getVisibility() == View.VISIBLE) runRefreshTimer();
	}
	
	@Override
	public void pauseAd() {
		stopRefreshTimer();
	}
	
	@Override
	public void stopAd() {
		stopRefreshTimer();
	}
	
	public void refresh() {

	}
	
	@Override
	public View getBannerView() {
		return this;
	}
	
	@Override
	public View makeView() { 
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        // FIT_XY stretches each banner image to fill the switcher, whatever its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;            
	}
	
	public ImageHolder getCurrentImageHolder(){
		// showNextBanner increments imageIndex after displaying, so the holder on screen is one
		// behind it. With 3 holders and imageIndex 4, holder (4-1)%3 = 0 is shown. An index of 0
		// means nothing has rotated yet, so holder 0 is returned.
		if(imageIndex == 0){
			return imageHolders.get(imageIndex);
		}else{
			return imageHolders.get((imageIndex-1)%imageHolders.size());
		}
	}
	
	public void runRefreshTimer() {
        // A cancelled Timer cannot be scheduled again, so any running one is stopped and a new
        // Timer is made each time. This also keeps repeated starts from stacking timers.
        stopRefreshTimer();
        refreshTimer = new Timer();
    	// Fires immediately and then every refreshRateMs. With a rate of 0 the first banner is
    	// shown once and not rotated.
    	if (refreshRateMs > 0) refreshTimer.scheduleAtFixedRate(new RefreshTask(), 0, refreshRateMs);
    	else refreshTimer.schedule(new RefreshTask(), 0);
	}

    public void stopRefreshTimer() {
    	if (refreshTimer!=null) {
            refreshTimer.cancel();
    	}
	}
    
	public void showBanners() {
		this.setVisibility(View.VISIBLE);
        runRefreshTimer();
	}

	public void showNextBanner() {
        // After clear the holder list is null, so the rotation stops itself.
        if (imageHolders == null) {
            stopRefreshTimer();
            return;
        }

        // Wraps around the list: with 3 holders, imageIndex values 0, 1, 2 and 3 show holders 0,
        // 1, 2 and 0.
        ImageHolder imageHolder = imageHolders.get(this.imageIndex % imageHolders.size());
        String imageId = imageHolder.getImageId();
        Drawable drawable = drawableCache.get(imageId);
        this.setImageDrawable(drawable);
        this.imageIndex++;
	}
	
	public static interface OnClickCallback {
        public void onClick(ImageHolder imageHolder);
    }
	
	public void setClickCallback(OnClickCallback clickCallback){
		this.clickCallback = clickCallback;
	}
}
