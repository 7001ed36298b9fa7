/*
 * Shows an IMA SDK ad in a full-screen container, then closes, optionally opening the video player
 * for the item first. onCreate reads the intent extras, places an IMAPlayer view, builds an
 * AdsLoader whose language comes from the app locale, and shows a preloader. onStart requests the
 * ad once, either directly or after a category load. The loader returns an AdsManager in
 * onAdsManagerLoaded, and its LOADED event hides the preloader and starts the ad. A content-resume
 * event or any error ends the screen the same way, starting Player first only when
 * callPlayerAfterIma is set.
 */
package com.calletro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.app.CustomApplication;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ads.ima.IMAPlayer;
import com.calletro.util.ads.ima.IMATrackingVideoView;
import com.calletro.util.ui.VideoPreloader;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import unnamed.CategoryLoadCallback;

/**
 * IMA player activity uses ImaSdkFactory for playing advertisements.
 * 
 */
public class IMAPlayerActivity extends APBaseActivity implements
		IMATrackingVideoView.CompleteCallback, AdErrorEvent.AdErrorListener,
		AdEvent.AdEventListener, AdsLoader.AdsLoadedListener {

	/**
	 * Intent extra keys shared by the launchers and onCreate.
	 */
	public static final String VOD_ID_KEY = "vodItemId";
	public static final String CATEGORY_ID = "categoryID";
	public static final String LOAD_LAST_EPISODE_KEY = "lastEpisode";
	public static final String IS_CHANNEL_KEY = "isChannel";
	public static final String IMA_UNIT_ID = "ima_unit_id";
	public static final String CALL_PLAYER = "call_player";
	public static final String BROADCASTER_ID = "broadcaster_id";
	public static final String EXTENSION_STR = "extensionName";

	private ImaSdkFactory sdkFactory;
	private ImaSdkSettings sdkSettings;
	private AdsLoader adsLoader;
	private AdsManager adsManager;

	private IMAPlayer player;
	/**
	 * Set on the first onStart and never cleared, so returning to this screen after it was stopped
	 * does not send a second ad request.
	 */
	private boolean adRequestStarted = false;

	public String extensionName = null;
	/**
	 * onCreate defaults this to true when the launcher left the extra out.
	 */
	protected boolean callPlayerAfterIma;
	protected boolean isChannel;
	protected boolean isLoadLastEpisode;
	protected AnimationDrawable progressAnimation;
	protected VideoPreloader preloaderContainer;
	protected String itemId;
	public String imaUrl;
	protected ViewGroup imaPlayerContainer;
	protected String mBroadcasterId;
	protected String categoryID = null;

	private void startPlayer() {
		// Opens the content player with the same item, last-episode and channel flags this screen
		// was launched with.
		Player.startPlayerActivity(this, itemId, isLoadLastEpisode,isChannel);
	}

	private static String getLocaleLanguage() {
		// Takes the first two characters of the app locale string, for example "en" from "en_US";
		// a string shorter than two characters makes substring throw.
		String appLocale = CustomApplication.getApplicationLocaleString()
				.substring(0, 2);
		return appLocale;
	}

	public static void startIMAPlayerActivity(Context context, String itemId,
			String imaUnitId, boolean callPlayer) {
		// The shorter overloads fill in defaults (last episode false, channel false, broadcaster
		// id null) and end in the seven-argument form. That form writes no extension name or
		// category id, so onStart requests the ad directly.
		startIMAPlayerActivity(context, itemId, false, imaUnitId, callPlayer);
	}

	public static void startIMAPlayerActivity(Context context, String itemId,
			boolean isLoadlastEpisode, String imaUnitId, boolean callPlayer) {
		startIMAPlayerActivity(context, itemId, isLoadlastEpisode, false, imaUnitId,
				callPlayer);
	}

	public static void startIMAPlayerActivity(Context context, String itemId,
			boolean isLoadlastEpisode, boolean isChannel, String imaUnitId,
			boolean callPlayer) {
		startIMAPlayerActivity(context, itemId, isLoadlastEpisode, isChannel, imaUnitId, callPlayer, null);
	}

	public static void startIMAPlayerActivity(Context context, String itemId,
			boolean isLoadlastEpisode, boolean isChannel, String imaUnitId,
			boolean callPlayer, String broadcisteId) {
		Intent screenIntent = new Intent(context, IMAPlayerActivity.class);
		screenIntent.putExtra(VOD_ID_KEY, itemId);
		screenIntent.putExtra(LOAD_LAST_EPISODE_KEY, isLoadlastEpisode);
		screenIntent.putExtra(IS_CHANNEL_KEY, isChannel);
		screenIntent.putExtra(CALL_PLAYER, callPlayer);
		screenIntent.putExtra(IMA_UNIT_ID, imaUnitId);
		screenIntent.putExtra(BROADCASTER_ID, broadcisteId);
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			screenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(screenIntent);
	}

	/**
	 * Also writes extension name and category id; when both are non-empty, onStart loads the
	 * category before any ad request.
	 */
	public static void startIMAPlayerActivity(Context context, String itemId,
			boolean isLoadlastEpisode, boolean isChannel, String imaUnitId,
			boolean callPlayer, String broadcisteId,String catId,String exName) {
		Intent screenIntent = new Intent(context, IMAPlayerActivity.class);
		screenIntent.putExtra(VOD_ID_KEY, itemId);
		screenIntent.putExtra(LOAD_LAST_EPISODE_KEY, isLoadlastEpisode);
		screenIntent.putExtra(IS_CHANNEL_KEY, isChannel);
		screenIntent.putExtra(CALL_PLAYER, callPlayer);
		screenIntent.putExtra(IMA_UNIT_ID, imaUnitId);
		screenIntent.putExtra(BROADCASTER_ID, broadcisteId);
		screenIntent.putExtra(EXTENSION_STR,exName);
		screenIntent.putExtra(CATEGORY_ID, catId);
		if (!(context instanceof Activity)) {
			screenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(screenIntent);
	}

	protected ImaSdkSettings getImaSdkSettings() {

		// Created on first use and cached. sdkFactory must already be set, which onCreate does
		// just before the first call.
		if (sdkSettings == null) {
			sdkSettings = sdkFactory.createImaSdkSettings();
		}
		return sdkSettings;
	}

	// AdErrorEvent.AdErrorListener implementation
	public void onAdError(AdErrorEvent error) {
		// After logging, takes the same exit path as a finished ad.
		Log.d("Test", error.toString());
		Log.d("Test", error.getError().toString());
		if (callPlayerAfterIma) {
			startPlayer();
		}
		finish();

	}

	// AdEvent.AdEventListener implementation
	public void onAdEvent(AdEvent event) {
		// Clicks are only logged; no state changes here.
		if (AdEvent.AdEventType.CLICKED == event.getType()) {
			Log.d("Test", "ad Clicked");
			return;
		} else if (AdEvent.AdEventType.LOADED == event.getType()) {
			// Ads loaded
			stopPreloader();
			// LOADED follows init in onAdsManagerLoaded, and playback starts only then, with the
			// preloader already hidden.
			adsManager.start();
			return;
		} else if (AdEvent.AdEventType.CONTENT_RESUME_REQUESTED == event
				.getType()) {
			// Ad complete, if this was blocking ad we can start playing video
			// or finsh activity
			if (callPlayerAfterIma) {
				startPlayer();
			}
			finish();

			return;
		}
	}

	// onCompleteCallback
	public void onComplete() {

	}

	// AdsLoader.AdsLoadedListener implementation
	public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
		// Ads manager loaded. Initialize ads.
		adsManager = event.getAdsManager();
		// Listeners are added before init so that LOADED and any initialization error reach this
		// activity.
		adsManager.addAdErrorListener(this);
		adsManager.addAdEventListener(this);
		adsManager.init();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(OSUtil.getLayoutResourceIdentifier("ima_player"));

		itemId = getIntent().getStringExtra(VOD_ID_KEY);
		isLoadLastEpisode = getIntent().getBooleanExtra(LOAD_LAST_EPISODE_KEY,
				false);
		isChannel = getIntent().getBooleanExtra(IS_CHANNEL_KEY, false);
		imaUrl = getIntent().getStringExtra(IMA_UNIT_ID);
		callPlayerAfterIma = getIntent().getBooleanExtra(CALL_PLAYER, true);
		mBroadcasterId = getIntent().getStringExtra(BROADCASTER_ID);
		extensionName = getIntent().getStringExtra(EXTENSION_STR);
		categoryID = getIntent().getStringExtra(CATEGORY_ID);

		preloaderContainer = (VideoPreloader) findViewById(OSUtil
				.getResourceId("video_preloader"));
		progressAnimation = (AnimationDrawable) (((ImageView) findViewById(OSUtil
				.getResourceId("progress_indicator"))).getDrawable());
		imaPlayerContainer = (FrameLayout) findViewById(OSUtil
				.getResourceId("ima_player_container"));

		// Creates the player with this activity as its completion callback and adds it to the
		// container, so requestAd can render the ad into it.
		if (player == null) {
			player = new IMAPlayer(this);
			player.setCompletionCallback(this);
		}
		imaPlayerContainer.addView(player);

		sdkFactory = ImaSdkFactory.getInstance();
		ImaSdkSettings imaSdkSettings = getImaSdkSettings();
		// The language is set on the settings before the loader is created from them.
		imaSdkSettings.setLanguage(getLocaleLanguage());
		adsLoader = sdkFactory.createAdsLoader(this, imaSdkSettings);

		// The preloader stays visible until the LOADED event, or until an error finishes the
		// activity.
		startPreloader();
		// Listeners are registered in onCreate, before onStart sends any request.
		adsLoader.addAdErrorListener(this);
		adsLoader.addAdsLoadedListener(this);

	}

	@Override
	public void onStart() {
		super.onStart();
		if (adRequestStarted) {
			return;
		}
		adRequestStarted = true;
		// With both an extension name and a category id, the category is loaded first and
		// requestAd is expected to be called from its callback; otherwise the ad is requested
		// directly. This runs only on the first onStart.
		if(!StringUtil.isEmpty(extensionName) && !StringUtil.isEmpty(categoryID)){
			APCategoryLoader categoryLoader = new APCategoryLoader(new CategoryLoadCallback(this), categoryID, AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"));
			categoryLoader.loadBean();
		}else{
			requestAd();
		}

	}

	public void requestAd(){
		// Builds a display container backed by the IMAPlayer and its UI container, targets the ad
		// tag URL from the IMA_UNIT_ID extra, and sends the request. The result arrives in
		// onAdsManagerLoaded or onAdError.
		AdDisplayContainer container = sdkFactory.createAdDisplayContainer();

		container.setPlayer(player);
		container.setAdContainer(player.getUiContainer());
		AdsRequest request = sdkFactory.createAdsRequest();
		request.setAdTagUrl(imaUrl);
		request.setAdDisplayContainer(container);

		adsLoader.requestAds(request);
	}

	public void startPreloader() {
		progressAnimation.start();
		preloaderContainer.setVisibility(View.VISIBLE);
	}

	public void stopPreloader() {
		progressAnimation.stop();
		preloaderContainer.setVisibility(View.GONE);
	}

}
