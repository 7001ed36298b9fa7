// Stand-in for the AdMob/DFP 6.x SDK (com.google.ads): no real ad is ever loaded.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner view. It stays empty: each load tells the listener, on the main looper, that no ad was
 * available (NO_FILL), so the app's own fallback runs.
 */
public class AdView extends View implements Ad {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener adListener;

	private final Runnable noFill = new Runnable() {
		@Override
		public void run() {
			if (adListener != null) {
				adListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
			}
		}
	};

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/** Like the SDK's view, it takes no room while it holds no ad (and it never holds one). */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		handler.removeCallbacks(noFill);
		handler.post(noFill);
	}

	/** Cancels the pending load, so its outcome is not reported. */
	public void stopLoading() {
		handler.removeCallbacks(noFill);
	}
}
