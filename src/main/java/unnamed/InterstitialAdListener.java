package unnamed;

import com.calletro.util.ads.interstitial.APInterstitialActivity;
import com.google.ads.Ad;

/** Shows the DFP interstitial once it has loaded and closes the interstitial screen when the ad is gone or did not come. */
public class InterstitialAdListener extends BannerAdListener {

	public InterstitialAdListener(APInterstitialActivity activity) {
		super(activity);
	}

	@Override
	public void onReceiveAd(Ad ad) {
		// The base listener handles the load before the ad is shown.
		super.onReceiveAd(ad);
		APInterstitialActivity.getInterstitialAd(activity).show();
	}

	@Override
	public void onDismissScreen(Ad ad) {
		// Dismissing the ad or leaving the app both close the interstitial screen.
		APInterstitialActivity.finishActivity(activity);
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		APInterstitialActivity.finishActivity(activity);
	}
}
