/*
 * Shows a full-screen ad from the DFP ads SDK in its own activity, either as a real interstitial
 * or as a 320x480 banner placed in a layout panel with a close button. Callers start it through
 * launchInterstitialActivity, which packs the ad id, the mode flag and a close timeout into intent
 * extras and starts the activity for a result. onCreate reads those extras back, locks the
 * orientation by screen size and starts loading the ad in the chosen mode. The ad listeners are
 * each built with this activity, and the static helpers expose its interstitial ad and its finish
 * call.
 */
package com.calletro.util.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;
import com.google.ads.doubleclick.DfpInterstitialAd;

import unnamed.BannerAdListener;
import unnamed.CloseClickListener;
import unnamed.InterstitialAdListener;

public class APInterstitialActivity extends Activity {

    /**
     * The launching activity receives this code in its result callback, which lets it tell this
     * activity's result apart from others.
     */
    public static final int INTERSTITIAL_REQUEST_CODE = 0x184;

    public static final String IS_INTERSTITIAL = "isInterstitial";
    public static final String INTERSTITIAL_AD_ID = "interstitialAdID";
    public static final String TIME_TO_CLOSE_AD = "timeToCloseAD";

    public static final String IMTERSTITIAL_SMARTPHONE_AD = "interstitial_smartphone_ad";
    public static final String IMTERSTITIAL_TABLET_AD = "interstitial_tablet_ad";

    private DfpInterstitialAd interstitialAd;
    private AdListener adListener;
    /**
     * Filled from the TIME_TO_CLOSE_AD extra in onCreate; -1 is also the value the launcher sends
     * when no expiration interval is configured.
     */
    public int timeToCloseAd = -1;

    public  ProgressBar progressBar; 
    public static DfpInterstitialAd getInterstitialAd(
            APInterstitialActivity aPInterstitialActivity) {
        return aPInterstitialActivity.interstitialAd;
    }

    public static void finishActivity(
            APInterstitialActivity aPInterstitialActivity) {
        aPInterstitialActivity.finish();
    }

    private void closeActivity() {
        finish();
    }

    public static void launchInterstitialActivity(Context context, String adId,
                                                  boolean isInterstitial) {
        // The close timeout comes from the account's interstitial_expiration_interval extension as
        // a decimal string, e.g. "5" gives 5 and an empty value gives -1; a non-numeric value
        // makes parseInt throw NumberFormatException.
        String interstitialExpirationInterval = (String) AppData
                .getAPAccount().getExtension(
                        "interstitial_expiration_interval");
        int interstitialExpirationIntervalInt = -1;
        if (!StringUtil.isEmpty(interstitialExpirationInterval)) {
            interstitialExpirationIntervalInt = Integer
                    .parseInt(interstitialExpirationInterval);
        }

        launchInterstitialActivity(context, adId, isInterstitial,
                interstitialExpirationIntervalInt);

    }

    public static void launchInterstitialActivity(Context context, String adId,
                                                  boolean isInterstitial, int timeToCloseAd) {
        // context must be an Activity, because it is cast to one in order to start for a result,
        // and any other Context throws ClassCastException.
        Intent intent = new Intent(context, APInterstitialActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_INTERSTITIAL, isInterstitial);
        bundle.putString(INTERSTITIAL_AD_ID, adId);
        bundle.putInt(TIME_TO_CLOSE_AD, timeToCloseAd);

        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent,
                INTERSTITIAL_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OSUtil.getLayoutResourceIdentifier("interstitial_layout"));

        // Large and extra-large screens are locked to landscape and all other screens to portrait.
        if (OSUtil.isLargeScreen(this) || OSUtil.isXLargeScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Layouts and views are looked up by resource name through OSUtil rather than by generated
        // constants.
        progressBar =  (ProgressBar)findViewById(OSUtil.getResourceId("interstitial_progressbar"));

        Bundle extras = getIntent().getExtras();
        // Expects the extras written by launchInterstitialActivity; a missing flag reads as false,
        // which selects banner mode, and a missing timeout reads as 0.
        boolean isInterstitial = extras.getBoolean(IS_INTERSTITIAL);
        String interstitialAdId = extras.getString(INTERSTITIAL_AD_ID);
        timeToCloseAd = extras.getInt(TIME_TO_CLOSE_AD);

        // finish does not return from onCreate, so execution goes on into the ad setup below.
        if (StringUtil.isEmpty(interstitialAdId)) {
            finish();
        }

        if (isInterstitial) {

            // In interstitial mode the ad loads without being placed in the layout, and its
            // listener, built with this activity, receives the load events.
            interstitialAd = new DfpInterstitialAd(this, interstitialAdId);
            // Create ad request
            AdRequest adRequest = new AdRequest();

            // Begin loading your interstitial
            adListener = new InterstitialAdListener(this);
            interstitialAd.setAdListener(adListener);

            interstitialAd.loadAd(adRequest);
        } else {

            ViewGroup bannerstitialForm = (ViewGroup) findViewById(OSUtil
                    .getResourceId("bannerstitial_id"));
            View bannerstitialClose = (View) findViewById(OSUtil
                    .getResourceId("bannerstitial_x_button"));
            // In banner mode the panel and its close button are set visible, and the close
            // button's listener is given this activity.
            bannerstitialForm.setVisibility(View.VISIBLE);
            bannerstitialClose.setVisibility(View.VISIBLE);
            bannerstitialClose.setOnClickListener(new CloseClickListener(this));
            // A single fixed 320x480 size is requested, and the layout params below fill the panel
            // and centre the ad view in it.
            AdSize[] adSizes = { new AdSize(320, 480) };
            DfpAdView adView = new DfpAdView(this, adSizes, interstitialAdId);
            adView.loadAd(new AdRequest());
            adView.setAdListener(new BannerAdListener(this));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            adView.setLayoutParams(layoutParams);
            bannerstitialForm.addView(adView);
        }
    }

    /**
     * Runs the same interstitial setup as the isInterstitial branch of onCreate, with the ad id
     * passed in.
     */
    private void loadInterstitial(String interstitialAdId) {
        interstitialAd = new DfpInterstitialAd(this, interstitialAdId);
        // Create ad request
        AdRequest adRequest = new AdRequest();

        // Begin loading your interstitial
        adListener = new InterstitialAdListener(this);
        interstitialAd.setAdListener(adListener);

        interstitialAd.loadAd(adRequest);
    }

    /**
     * Runs the same banner setup as the else branch of onCreate, with the ad id passed in.
     */
    private void loadBanner(String interstitialAdId) {
        ViewGroup bannerstitialForm = (ViewGroup) findViewById(OSUtil
                .getResourceId("bannerstitial_id"));
        View bannerstitialClose = (View) findViewById(OSUtil
                .getResourceId("bannerstitial_x_button"));
        bannerstitialForm.setVisibility(View.VISIBLE);
        bannerstitialClose.setVisibility(View.VISIBLE);
        bannerstitialClose.setOnClickListener(new CloseClickListener(this));
        AdSize[] adSizes = { new AdSize(320, 480) };
        DfpAdView adView = new DfpAdView(this, adSizes, interstitialAdId);
        adView.loadAd(new AdRequest());
        adView.setAdListener(new BannerAdListener(this));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        adView.setLayoutParams(layoutParams);
        bannerstitialForm.addView(adView);
    }
}
