/*
 * Loads the account named by the "accountId" property, stores its live-tab title in AppData, and
 * downloads the live-tab image that suits the screen density. The Main activity gets the account
 * through onApplicationDataLoaded, but only after the image attempt finishes, whether it succeeds
 * or fails. Because liveTabImage is static, it starts as the bundled menu icon and is replaced by
 * the downloaded drawable when one arrives.
 */
package com.calletro.deportes.loaders;

import android.graphics.drawable.Drawable;

import com.calletro.R;
import com.calletro.deportes.activities.Main;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.loader.json.APAccountLoader;
import com.calletro.model.APAccount;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.APAccountLoaderListener;
import com.calletro.util.asynctask.AsyncTaskListener;

public class MainViewLoader {
	
	public static final String LIVE_TAB_TITLE = "liveTabTitle";
	
	/**
	 * Static, so it is shared by every instance; each constructor call resets it to the bundled
	 * icon.
	 */
	public static Drawable liveTabImage;
	
	APAccount account;
	
	String broadcasterId,accountId;
	
	Main mainActivity;
	
	public MainViewLoader(Main mainActivity) {
		this.mainActivity = mainActivity;
		accountId = AppData.getProperty("accountId");
		liveTabImage = mainActivity.getResources().getDrawable(R.drawable.menu_icon_live);
	}
	
	public void load() {
		APAccountLoader accountLoader = new APAccountLoader(new AccountLoaderListener(), accountId);
		accountLoader.loadBean();
	}
	
	
	 private class AccountLoaderListener extends APAccountLoaderListener {

		public AccountLoaderListener() {
			super(mainActivity);
		}

		@Override
		protected void handleApplicationDataLoaded(APAccount resAccount) {
        	account = resAccount;
        	
        	AppData.setProperty(LIVE_TAB_TITLE, (String) resAccount.getExtension("live_tab_title"));
    		
        	String propertyName = "live_tab_image_hdpi";
        	float density = OSUtil.getScreenDensity(mainActivity);
        	
        	 // Example: density 2.0 gives "live_tab_image_hdpi", 1.0 gives "live_tab_image_mdpi",
        	 // and 0.75 gives "live_tab_image_ldpi".
        	 if (density >=1.5) {
        		 propertyName = "live_tab_image_hdpi";
        	 } else if (density >= 1.0) {
        		propertyName = "live_tab_image_mdpi"; 
        	 } else if (density < 1.0) {
        		propertyName = "live_tab_image_ldpi"; 
        	 }
        	 
        	ImageHolder imageHolder = new ImageHolder((String) resAccount.getExtension(propertyName));
        	ImageLoader imageLoader = new ImageLoader(new LiveTabImageLoaderListener(), imageHolder);
        	imageLoader.loadImages();
        }
	}
	 
	 private class LiveTabImageLoaderListener implements AsyncTaskListener<ImageHolder[]> {

		 @Override
		 public void onTaskComplete(ImageHolder[] imageHolders) {
			 liveTabImage = imageHolders[0].getDrawable();
			 
			 // The activity is told only after the image is set, so it already sees the downloaded
			 // tab image.
			 mainActivity.onApplicationDataLoaded(account);
		 }

		 @Override
		 public void handleException(Exception reason) {
			 // On failure the activity still gets the account, and liveTabImage keeps the bundled
			 // icon.
			 mainActivity.onApplicationDataLoaded(account);
		 }

		 @Override
		 public void onTaskStart() {
		 }
	 }
     
}
