// Stand-in for the JustAd rich-media ad SDK (tv.justad.sdk): no ad is served; starting an ad
// reports an error so the app's fallback runs.
package tv.justad.sdk.view;

/**
 * Hears what a {@link JustAdView} does; subclasses override the events they need.
 */
public class JustAdViewDelegate {

	public void AdError(JustAdView adView, String error) {
	}

	public void AdStarted(JustAdView adView) {
	}

	public void AdStopped(JustAdView adView) {
	}
}
