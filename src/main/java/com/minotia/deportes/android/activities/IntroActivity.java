/*
 * Startup screen built on an intro base activity. onCreate registers the URL-scheme, Open Graph
 * and DoubleClick configuration objects with the dynamic configuration and clears the achievement
 * centre instance. When the intro finishes, it loads favourites, copies account extensions into
 * AppData properties, sets a Spanish locale, and requests an interstitial ad. The home screen
 * opens only after that ad is dismissed or fails to load.
 */
package com.minotia.deportes.android.activities;

import android.content.Intent;
import android.os.Bundle;

import com.calletro.activities.base.AppIntroActivity;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.app.CustomApplication;
import com.calletro.util.AppData;
import com.calletro.util.achievements.AchievementCenter;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.doubleclick.DfpInterstitialAd;
import com.minotia.deportes.android.DoubleClickConfiguration;
import com.minotia.deportes.android.FavoritesProvider;
import com.minotia.deportes.android.OpenGraphConfiguration;
import com.minotia.deportes.android.UrlSchemePolicy;

import java.util.Locale;

public class IntroActivity extends AppIntroActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		APDynamicConfiguration.setUrlSchemePolicy(new UrlSchemePolicy());
		APDynamicConfiguration.setOpenGraphConfiguration(new OpenGraphConfiguration());
		APDynamicConfiguration.setDoubleClickConfiguration(new DoubleClickConfiguration());
		AchievementCenter.clearInstatnce();
	}

	@Override
	protected void onIntroFinished() {
		
		FavoritesProvider.load(this);
		
		// Store the Akamai license key and analytics XML in AppData, then set the app locale

		String akamaiKey = (String) AppData.getAPAccount().getExtension("akamai_lisence_key");
		// The key is stored even when the extension is absent, unlike the analytics XML below,
		// which is stored only when present.
		AppData.setProperty("akamaiLicenseKey", akamaiKey);

		String akamaiAnalyticsXml = (String) AppData.getAPAccount().getExtension("akamai_analytics_xml");

		if (akamaiAnalyticsXml != null) {
			AppData.setProperty("akamai_analytics_xml", akamaiAnalyticsXml);
		}

		// "es" is the ISO 639 language code for Spanish; no country is given.
		Locale l = new Locale("es");
		CustomApplication.setApplicationLocale(l);

		String adUnitId = (String) AppData.getAPAccount().getExtension("app_preload");
		final DfpInterstitialAd interstitialAd = new DfpInterstitialAd(this, adUnitId);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onReceiveAd(Ad ad) {
				// The ad is shown only when the callback refers to this interstitial.
				if (ad == interstitialAd) {
					interstitialAd.show();
				}
			}

			@Override public void onPresentScreen(Ad ad) {}
			@Override public void onLeaveApplication(Ad ad) {}
			@Override public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
				// If the ad fails to load, the app goes straight to the home screen. finish
				// removes the intro from the back stack, so Back does not return to it.
				startActivity(new Intent(IntroActivity.this, HomeScreenActivity.class));
				finish();
			}

			@Override
			public void onDismissScreen(Ad ad) {
				startActivity(new Intent(IntroActivity.this, HomeScreenActivity.class));
				finish();
			}
		});

		AdRequest adRequest = new AdRequest();
		interstitialAd.loadAd(adRequest);
	}
}
