package unnamed;

import android.os.Bundle;
import android.view.View;

import com.calletro.activities.PostOnFeedActivity;
import com.calletro.util.facebook.DialogListeners;
import com.calletro.util.facebook.model.FBToken;
import com.facebook.FacebookException;

/** After the Facebook log-in asked for by a post, the post is sent; without a log-in the post screen is usable again. */
public class FbTokenCallback extends DialogListeners.APFBAuthorizationListener {

	private final PostOnFeedActivity activity;

	public FbTokenCallback(PostOnFeedActivity activity) {
		this.activity = activity;
	}

	/**
	 * Either completion form sends the post; the token and the bundle themselves are not read
	 * here.
	 */
	@Override
	public void onComplete(FBToken accessToken) {
		PostOnFeedActivity.postToFacebook(activity);
	}

	@Override
	public void onComplete(Bundle values) {
		PostOnFeedActivity.postToFacebook(activity);
	}

	@Override
	public void onCancel() {
		restore();
	}

	@Override
	public void onError(FacebookException t) {
		restore();
	}

	/**
	 * After a cancelled or failed log-in, hides the progress bar and enables the share button
	 * again so the user can retry.
	 */
	private void restore() {
		PostOnFeedActivity.getProgressBar(activity).setVisibility(View.GONE);
		PostOnFeedActivity.setShareButtonState(activity, true);
	}
}
