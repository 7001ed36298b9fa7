package unnamed;

import android.view.View;

import com.calletro.activities.PostOnFeedActivity;
import com.calletro.util.twitter.TwitterAuthenticationUtil;

/** After the Twitter log-in asked for by a post, the tweet is sent; without a log-in the post screen is usable again. */
public class TwitterLoginCallback2 implements TwitterAuthenticationUtil.TwitterLoginListener {

	private final PostOnFeedActivity activity;

	public TwitterLoginCallback2(PostOnFeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		// The post asked for the log-in, so a successful one goes straight on to tweeting.
		PostOnFeedActivity.postToTwitter(activity);
	}

	@Override
	public void onError() {
		restore();
	}

	@Override
	public void onCancel() {
		restore();
	}

	/**
	 * The progress bar is hidden and Share is enabled again, so the user can retry.
	 */
	private void restore() {
		PostOnFeedActivity.getProgressBar(activity).setVisibility(View.GONE);
		PostOnFeedActivity.setShareButtonState(activity, true);
	}
}
