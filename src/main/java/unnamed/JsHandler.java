package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.epg.JSInterface;
import com.calletro.util.ui.APWebView;

/** Carries out the commands a page in APWebView sends through JSInterface (Facebook posts, tweets); JSInterface sends them through this handler's queue on the UI thread. */
public class JsHandler extends Handler {
	private APWebView webView;
	private Activity activity;

	public JsHandler(APWebView webView, Activity activity) {
		this.webView = webView;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		JSInterface.JSIntefaceMessage message = (JSInterface.JSIntefaceMessage) msg.obj;
		if (activity == null || activity.isFinishing()) {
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
