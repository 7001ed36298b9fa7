package unnamed;

import android.os.Handler;
import android.os.Message;

import com.calletro.activities.OrientedWebView;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.epg.JSInterface;

/**
 * Carries out the commands a page in OrientedWebView sends through JSInterface (Facebook feed posts,
 * tweets). JSInterface calls handleMessage on the JavaScript thread, so the work is posted to the UI thread.
 */
public class WebViewHandler extends Handler {

	private final OrientedWebView activity;

	public WebViewHandler(OrientedWebView activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The what and obj fields are copied out now because the Message is recycled once
		// handleMessage returns, before the posted runnable runs.
		final int what = msg.what;
		// An obj of any other type throws ClassCastException here, on the calling thread.
		final JSInterface.JSIntefaceMessage message = (JSInterface.JSIntefaceMessage) msg.obj;
		post(new Runnable() {
			@Override
			public void run() {
				// A command arriving while the screen closes is dropped, since both share flows
				// start from this activity.
				if (activity.isFinishing()) {
					return;
				}
				// Any other what value is ignored.
				if (what == JSInterface.OPEN_FACEBOOK) {
					FacebookUtil.postFeed(AppData.getFacebookAppId(), activity, new FacebookUtil.FBFeed(message.name,
							message.description, message.caption, message.picture, message.link));
				} else if (what == JSInterface.TWEET) {
					TwitterUtil.tweet(activity, message.originalTweet);
				}
			}
		});
	}
}
