package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calletro.activities.OrientedWebView;
import com.calletro.activities.Player;

/** Client of the player's EPG overlay: shows the overlay once its page is loaded, hands known schemes to native handlers. */
public class OverlayWebViewClient extends WebViewClient {

	private final Player player;

	public OverlayWebViewClient(Player player) {
		this.player = player;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView from loading known schemes itself. All other URLs load
		// in the overlay.
		if (OrientedWebView.isKnownScheme(url)) {
			OrientedWebView.handleSpecialUrl(player, url);
			return true;
		}
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// A page can finish after the activity began finishing, and the overlay is then not shown.
		if (!player.isFinishing()) {
			player.webOverlay.setVisibility(View.VISIBLE);
		}
	}
}
