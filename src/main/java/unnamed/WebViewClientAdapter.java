package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calletro.util.ui.APWebView;

/** Client of APWebView: urls with known schemes go to native handlers, the rest load in the view. */
public class WebViewClientAdapter extends WebViewClient {
	private APWebView webView;

	public WebViewClientAdapter(APWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView loading the url; false lets it load in the view as
		// usual.
		if (APWebView.isKnownScheme(url)) {
			// The handler starts from the APWebView's own context, not the view passed to this
			// call.
			APWebView.handleSpecialUrl(webView.getContext(), url);
			return true;
		}
		return false;
	}
}
