/*
 * Receives the outcome of posting a comment from the post screen. On success the activity's post
 * is serialized to JSON under the POST extra, returned with RESULT_OK, and the screen finishes. On
 * failure the progress bar is hidden, sharing is enabled again and a localized failure toast
 * appears.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calletro.activities.PostOnFeedActivity;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.ui.Toaster;
import com.google.gson.Gson;

/** Once the comment is posted, the post screen closes and hands the commented post back, so its comments reload. */
public class FeedCommentCallback implements AsyncTaskListener<FBModel> {

	private final PostOnFeedActivity activity;

	public FeedCommentCallback(PostOnFeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(FBModel result) {
		Intent data = new Intent();
		// The result model is not read; the caller gets back the activity's own fbPost.
		data.putExtra(PostOnFeedActivity.POST, new Gson().toJson(activity.fbPost));
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	@Override
	public void handleException(Exception e) {
		PostOnFeedActivity.getProgressBar(activity).setVisibility(View.GONE);
		PostOnFeedActivity.setShareButtonState(activity, true);
		Toaster.toast(activity, activity.getString(OSUtil.getStringResourceIdentifier("post_failed")));
	}
}
