/*
 * Ends the posting flow of the post screen. Any completion sets RESULT_OK and finishes the
 * activity. An exception hides the progress bar, re-enables the share button and shows the
 * post_failed toast, so the user can try again.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.calletro.activities.PostOnFeedActivity;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.twitter.model.TwitterSearchResultItem;
import com.calletro.util.ui.Toaster;

import java.util.List;

/** Once the tweet is sent, the post screen closes. */
public class TwitterStatusCallback implements AsyncTaskListener<List<TwitterSearchResultItem>> {

	private final PostOnFeedActivity activity;

	public TwitterStatusCallback(PostOnFeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(List<TwitterSearchResultItem> result) {
		// The list's content is not inspected; even a null result counts as success.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void handleException(Exception e) {
		PostOnFeedActivity.getProgressBar(activity).setVisibility(View.GONE);
		PostOnFeedActivity.setShareButtonState(activity, true);
		Toaster.toast(activity, activity.getString(OSUtil.getStringResourceIdentifier("post_failed")));
	}
}
