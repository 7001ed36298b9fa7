/*
 * Abstract launch screen that shows an optional intro video and a preloader while application data
 * loads, then hands control to a subclass through onIntroFinished. onCreate either finishes at
 * once or inflates the intro layout, starts the video if one is bundled, and starts IntroLoader
 * directly or after a debug dialog supplies server properties. runPreloader depends on two pieces
 * of shared state, introVideoHasRun and account. It is called from both the data-loaded and
 * video-finished callbacks, so whichever arrives second actually starts the preloader. When the
 * preloader finishes, an interstitial ad may be launched; otherwise the flow continues through
 * continueAfterIntro.
 */
package com.calletro.activities.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.model.APAccount;
import com.calletro.util.APDebugUtil;
import com.calletro.util.AppData;
import com.calletro.util.GeneralExceptionHandler;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.ads.interstitial.APInterstitialActivity;
import com.calletro.util.ui.ApplicationPreloader;
import com.calletro.util.ui.PreloaderListener;

import java.util.HashMap;

import unnamed.IntroLoader;

/**
 * Pre-loader of the application. <br/>
 * Shows a loading screen to the user while the application
 * data is loaded. <br/>
 * Runs initially when the application is opened.
 * @see AppData
 *
 */
public abstract class AppIntroActivity extends Activity implements APDebugUtil.DebugDialogListener, PreloaderListener {
	
    protected APAccount account;
    /**
     * Starts true so runPreloader is not blocked when there is no video; only onCreate sets it
     * false, and only when an intro video is shown.
     */
    protected boolean introVideoHasRun = true;
    protected boolean preloaderFinished = false;
    private boolean animationStarted = false;
    
    public VideoView intro;
    protected View splashContainer;
    protected ApplicationPreloader preloaderView;
	protected IntroLoader introLoader;
    
    /**
     * True when a raw resource named "intro" resolves to a positive identifier.
     */
    private static boolean hasIntroVideo() {
        return OSUtil.getRawResourceIdentifier("intro") > 0;
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Results for codes 333 to 337 go straight to onIntroFinished, while 388 goes through
    	// continueAfterIntro, which first tries to play an item from the launch URL.
    	switch (requestCode) 
    	{
    		case 333:
    		case 334:
    		case 335:
    		case 336:
    		case 337:
    			onIntroFinished();
    			break;
            case 388:
                continueAfterIntro();
                break;
    	}
  
    }
    
    /**
     * Called when AppData failed to load with an exception.
     * We should handle it, since we can't do anything if we got here.
     */
	public void onApplicationDataLoadFailed(Exception e) {
		GeneralExceptionHandler.handleException(AppIntroActivity.this, e);
	}
	
	public void onApplicationDataLoaded() {
		account = AppData.getAPAccount();
		runPreloader();
	}

	/**
	 * Create the Intro of the application. <br/>
	 * If the application contains intro video, appear while
	 * preloader is in progress. <br/>
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The screen is built when the launch URL carries an item id or the activity was not
        // merely brought to the front; a plain bring-to-front finishes immediately.
        if((UrlSchemeUtil.parseData(getIntent().getData()).itemId != null) || ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0)) {
            setContentView(OSUtil.getLayoutResourceIdentifier("intro"));
            preloaderView = (ApplicationPreloader) findViewById(OSUtil.getResourceId("preloader_view"));
            preloaderView.setListener(this);


            splashContainer = (View)findViewById(OSUtil.getResourceId("splash_container"));
            introLoader = new IntroLoader(this);

            if (hasIntroVideo()) {
                int resId = OSUtil.getRawResourceIdentifier("intro");

                Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + resId);
                introVideoHasRun = false;
                splashContainer.setVisibility(View.GONE);
                preloaderView.showIntro(video);
                System.out.println("Showing intro");
            }

            // With the debug dialog shown, introLoader.load is deferred until onDataRecieved
            // supplies the chosen server properties.
            if (APDebugUtil.shouldShowDialog()) {
                APDebugUtil.showDebugDialog(AppIntroActivity.this, this);
            } else {
                APDebugUtil.setServerProperties(null);
                introLoader.load();
            }
        } else {
            finish();
        }
	}

	@Override
	public void onDataRecieved(HashMap<String, Integer> serverModel) {
		APDebugUtil.setServerProperties(serverModel);
		introLoader.load();
	}

	protected abstract void onIntroFinished();

	@Override
	public void onIntroVideoFinished() {
		introVideoHasRun = true;
		runPreloader();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppData.persistAppData(AppIntroActivity.this);
	}

	@Override
	public void onPreloaderFinish() {
		preloaderFinished = true;
		AppData.persistAppData(AppIntroActivity.this);

		// The tablet ad URL is kept only on extra-large screens and only when non-empty; a phone,
		// or a tablet without a tablet URL, falls back to the smartphone key.
		String interstitial_url = (String) AppData.getAPAccount().getExtension("interstitial_tablet_ad");
		if (!OSUtil.isXLargeScreen(this) || StringUtil.isEmpty(interstitial_url))
			interstitial_url = (String) AppData.getAPAccount().getExtension("interstitial_smartphone_ad");

		// With no ad URL at all, the flow skips the interstitial and continues as if it had
		// returned.
		if (!StringUtil.isEmpty(interstitial_url)) {
			APInterstitialActivity.launchInterstitialActivity(this, interstitial_url,AppData.getBooleanProperty("isInterstitial"));
		} else {
            continueAfterIntro();
		}
	}
	
	@Override
	public void onPreloaderStart() {
	}
	
	@Override
	public void handlePreloaderException(Exception e) {
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// A video is bundled but the preloader has not finished, so retry it; onStop has already
		// marked the video as run, so the guard in runPreloader now depends only on the account.
		if (hasIntroVideo() && !preloaderFinished) {
            runPreloader();
        }
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Marking the video as run here keeps an interrupted video from blocking the preloader
		// after a restart.
		introVideoHasRun = true;
		AnalyticsAgentUtil.stopActivityTrackingSessions(AppIntroActivity.this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The animation is started once, on the first focus gain, by which point the drawable can
		// animate; the cast expects an ImageView holding an AnimationDrawable.
		if (hasFocus && !animationStarted) {
			animationStarted = true;
			View loadingAnimation = splashContainer.findViewById(OSUtil.getResourceId("loading_animation"));
			if (loadingAnimation != null) {
				AnimationDrawable animation = (AnimationDrawable) ((ImageView)loadingAnimation).getDrawable(); 
				animation.start();
			}
		}
	}
	
	/**
	 * Runs the preloader service if and only if
	 * the intro video has already run and the account is loaded.
	 */
	protected synchronized void runPreloader() {
		// Either input may still be missing, so this returns quietly and relies on the other
		// callback to call again.
		if (!introVideoHasRun || account == null) {
			return;
		}

		preloaderView.clearIntroView();
        preloaderView.setAPAccount(account);
        preloaderView.loadView();
		
	    splashContainer.setVisibility(View.GONE);
	}

    private void continueAfterIntro() {
        // A false result means nothing was launched from the URL scheme, so the subclass takes
        // over directly.
        if(!UrlSchemeUtil.playItemForResult(this, getIntent())) {
            // nothing was launched from the url scheme, so continue the flow
            onIntroFinished();
        }
    }
	
}
