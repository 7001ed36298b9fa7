/*
 * Task listener for the feed post: on success it builds the FBPost locally from the returned id,
 * the screen's typed text and the current time, puts it as Gson JSON in the result intent and
 * closes the screen. On failure the screen stays open and is put back into a state where sharing
 * can be tried again.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calletro.activities.PostOnFeedActivity;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.FBPost;
import com.calletro.util.ui.Toaster;
import com.google.gson.Gson;

/** Once the post is on the Facebook feed, the post screen closes and hands the new post back to the feed. */
public class FeedPostCallback implements AsyncTaskListener<FBModel> {

	private final PostOnFeedActivity activity;

	public FeedPostCallback(PostOnFeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(FBModel result) {
		FBPost post = new FBPost();
		// A null result still closes the screen, and the post then carries no id.
		post.setPost_id(result != null ? result.getId() : null);
		post.setMessage(PostOnFeedActivity.getPostText(activity));
		// Created time is in whole seconds, e.g. 12,345 ms becomes 12.
		post.setCreated_time(System.currentTimeMillis() / 1000);
		Intent data = new Intent();
		data.putExtra(PostOnFeedActivity.POST, new Gson().toJson(post));
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	@Override
	public void handleException(Exception e) {
		// Hiding the progress bar and enabling share again lets the user retry.
		PostOnFeedActivity.getProgressBar(activity).setVisibility(View.GONE);
		PostOnFeedActivity.setShareButtonState(activity, true);
		Toaster.toast(activity, activity.getString(OSUtil.getStringResourceIdentifier("post_failed")));
	}
}
