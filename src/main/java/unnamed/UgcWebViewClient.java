package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calletro.activities.UGCActivity;

/** Once the UGC form page is loaded, hooks its submit button so the form values come back to the screen. */
public class UgcWebViewClient extends WebViewClient {

	private final UGCActivity activity;

	public UgcWebViewClient(UGCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The submit hook is not injected into a page of a closing screen.
		if (!activity.isFinishing()) {
			view.loadUrl("javascript:" + UGCActivity.FORM_SUBMIT_SCRIPT);
		}
	}
}
