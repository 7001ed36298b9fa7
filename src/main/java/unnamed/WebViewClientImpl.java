package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calletro.activities.OrientedWebView;

/** Client of OrientedWebView: urls with known schemes go to native handlers, the rest load in the view. */
public class WebViewClientImpl extends WebViewClient {

	private final OrientedWebView activity;

	public WebViewClientImpl(OrientedWebView activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView loading the url; false lets it load in the view as
		// usual.
		if (OrientedWebView.isKnownScheme(url)) {
			// The activity is the context the native handler starts from.
			OrientedWebView.handleSpecialUrl(activity, url);
			return true;
		}
		return false;
	}
}
