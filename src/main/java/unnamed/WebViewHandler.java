package unnamed;

import com.calletro.activities.OrientedWebView;

/**
 * Carries out the commands a page in OrientedWebView sends through JSInterface (Facebook feed posts,
 * tweets) for that activity, as JsHandler does for APWebView.
 */
public class WebViewHandler extends JsHandler {

	public WebViewHandler(OrientedWebView activity) {
		super(null, activity);
	}
}
