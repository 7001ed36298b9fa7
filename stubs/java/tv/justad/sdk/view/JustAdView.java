// Stand-in for the JustAd rich-media ad SDK (tv.justad.sdk): no ad is served; starting an ad
// reports an error so the app's fallback runs.
package tv.justad.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * An ad view that stays empty: starting an ad tells the delegate, on the main looper, that no ad
 * is available.
 */
public class JustAdView extends View {

	private JustAdViewDelegate delegate;
	private String adUrl;

	public JustAdView(Context context) {
		super(context);
	}

	public void setDelegate(JustAdViewDelegate delegate) {
		this.delegate = delegate;
	}

	public void selectAd(String adUrl, String options) {
		this.adUrl = adUrl;
	}

	public void startAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (delegate != null) {
					delegate.AdError(JustAdView.this, "No ad available for " + adUrl);
				}
			}
		});
	}

	/** Nothing plays, so there is nothing to pause. */
	public void pauseAd() {
	}

	/** Nothing was paused, so there is nothing to resume. */
	public void resumeAd() {
	}
}
