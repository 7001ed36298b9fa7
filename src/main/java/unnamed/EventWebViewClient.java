package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calletro.activities.OrientedWebView;
import com.calletro.util.eventsuquence.ui.SequencedEventDisplay;

/** Client of a sequenced event's web view: links with known schemes go to native handlers, the rest load in place. */
public class EventWebViewClient extends WebViewClient {
	private SequencedEventDisplay display;

	public EventWebViewClient(SequencedEventDisplay display) {
		this.display = display;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// true stops the web view from loading a known scheme after the native handler takes it;
		// false lets other links load in this view.
		if (OrientedWebView.isKnownScheme(url)) {
			OrientedWebView.handleSpecialUrl(display.getContext(), url);
			return true;
		}
		return false;
	}
}
