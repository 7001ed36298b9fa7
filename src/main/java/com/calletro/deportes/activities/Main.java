/*
 * Runs the launch screen, which shows a splash while MainViewLoader fetches the account. When the
 * account arrives, the screen stores whether the live tab is promoted, hides the splash and starts
 * the preloader view with itself as listener. When the preloader finishes, it opens either the
 * live screen or the news screen, hands the launch intent to UrlSchemeUtil.playItem and finishes.
 * A new intent arriving later is handed to UrlSchemeUtil.playItem and also finishes the activity.
 */
package com.calletro.deportes.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calletro.R;
import com.calletro.deportes.loaders.MainViewLoader;
import com.calletro.deportes.utils.NavigationUtil;
import com.calletro.model.APAccount;
import com.calletro.util.AppData;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.ui.ApplicationPreloader;
import com.calletro.util.ui.PreloaderListener;

public class Main extends Activity implements PreloaderListener {

	public static final String IS_PROMOTED_LIVE_TAB_KEY = "isPromotedLivetab";
	ApplicationPreloader preloaderView;
	MainViewLoader loader;
	/**
	 * Stays true until account data replaces it in onApplicationDataLoaded.
	 */
	boolean promoteLiveTab = true;
	View splashScreen;
	/**
	 * Set after the first onPreloaderFinish so a repeated call does not navigate twice.
	 */
	boolean preloaderFinished = false;

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		splashScreen = findViewById(R.id.splash_screen);
		preloaderView = (ApplicationPreloader) findViewById(R.id.preloader_view);
		loader = new MainViewLoader(this);
		loader.load();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		UrlSchemeUtil.playItem(this, intent);
		finish();
	}

	public void onApplicationDataLoaded(APAccount account) {
		preloaderView.setAPAccount(account);
		// Only the exact string "1" promotes the live tab; a missing or different value gives
		// false, saved as "true" or "false" text under IS_PROMOTED_LIVE_TAB_KEY.
		promoteLiveTab = "1".equals(account.getExtension("promote_live_tab"));
		AppData.setProperty(IS_PROMOTED_LIVE_TAB_KEY, ""+promoteLiveTab);
		// The listener is set before loadView so the finish callback reaches this activity.
		preloaderView.setListener(this);
		splashScreen.setVisibility(View.GONE);
		preloaderView.loadView();
	}

	@Override
	public void onPreloaderStart() {

	}

	@Override
	public void handlePreloaderException(Exception exception) {

	}

	@Override
	public void onIntroVideoFinished() {
		// This screen never asks the preloader for an intro video, so nothing waits on it.
	}

	@Override
	public void onPreloaderFinish() {
		// Only the first call navigates; later calls just finish again.
		if(!preloaderFinished){
			if (promoteLiveTab) {
				NavigationUtil.launchEnvivoActivity(this, true);
			} else {
				NavigationUtil.launchNotificasActivity(this, true);
			}
			// Passing the launch intent lets a link-started launch play its item once the chosen
			// screen is open.
			UrlSchemeUtil.playItem(this, getIntent());
		}
		preloaderFinished = true;
		finish();
	}
}
