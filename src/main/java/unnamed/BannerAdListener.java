package unnamed;

import android.os.Handler;
import android.view.View;

import com.calletro.util.ads.interstitial.APInterstitialActivity;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

/** Follows the 320x480 bannerstitial: hides the spinner when it has loaded and closes the screen when no ad came. */
public class BannerAdListener implements AdListener {
	protected APInterstitialActivity activity;

	public BannerAdListener(APInterstitialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveAd(Ad ad) {
		if (activity.progressBar != null) {
			activity.progressBar.setVisibility(View.GONE);
		}
		// A positive expiration interval (seconds) closes the screen by itself.
		if (activity.timeToCloseAd > 0) {
			// The Handler binds to the looper of the thread that received the ad, so the close
			// runs there. Example: 5 seconds becomes 5000 ms; the long literal keeps the product a
			// long.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					APInterstitialActivity.finishActivity(activity);
				}
			}, activity.timeToCloseAd * 1000L);
		}
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		// Without an ad the screen would show only the spinner, so it closes at once.
		APInterstitialActivity.finishActivity(activity);
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}
}
