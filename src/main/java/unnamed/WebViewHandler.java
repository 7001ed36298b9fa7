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
 * tweets); JSInterface sends them through this handler's queue on the UI thread.
 */
public class WebViewHandler extends Handler {

	private final OrientedWebView activity;

	public WebViewHandler(OrientedWebView activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		JSInterface.JSIntefaceMessage message = (JSInterface.JSIntefaceMessage) msg.obj;
		if (activity.isFinishing()) {
			return;
		}
		if (msg.what == JSInterface.OPEN_FACEBOOK) {
			FacebookUtil.postFeed(AppData.getFacebookAppId(), activity, new FacebookUtil.FBFeed(message.name,
					message.description, message.caption, message.picture, message.link));
		} else if (msg.what == JSInterface.TWEET) {
			TwitterUtil.tweet(activity, message.originalTweet);
		}
	}
}
