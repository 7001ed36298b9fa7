/*
 * Posts a comment on a Facebook post shown in the post box. The click finds the row holding the
 * comment field and takes the trimmed text and the post id. It then runs an ApFbCommentRequest
 * whose listener shows and hides the box's progress bar and, on success, reloads that post's feed.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.loader.ApFbCommentRequest;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.ui.APFacebookPostBox;
import com.calletro.util.ui.ImageExpandableListAdapter;
import com.calletro.util.ui.Toaster;

/** "Send" under a post of the Facebook post box comments the typed text on that post, then reloads the post with its comments. */
public class SubmitCommentClickListener implements View.OnClickListener {
	private APFacebookPostBox box;
	private ImageExpandableListAdapter adapter;

	public SubmitCommentClickListener(APFacebookPostBox box, ImageExpandableListAdapter adapter) {
		this.box = box;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int textId = OSUtil.getResourceId("comment_text");
		View row = CommentClickListener.findRowHolding(v, textId);
		// With no row holding a comment_text view there is no text to send, so the click does
		// nothing.
		if (row == null) {
			return;
		}
		final TextView commentText = (TextView) row.findViewById(textId);
		String message = commentText.getText().toString().trim();
		// Group rows are tagged with their post id; a comment row names its post in post_id.
		TextView postIdView = (TextView) row.findViewById(OSUtil.getResourceId("post_id"));
		final String postId = postIdView != null && !StringUtil.isEmpty(postIdView.getText().toString())
				? postIdView.getText().toString() : (String) v.getTag();
		// Blank or whitespace-only text, or no post id from either source, sends nothing.
		if (StringUtil.isEmpty(message) || StringUtil.isEmpty(postId)) {
			return;
		}
		// The button stays disabled while the request runs, so one click sends one comment; both
		// outcomes enable it again.
		v.setEnabled(false);
		final View button = v;
		new ApFbCommentRequest(postId, message, new AsyncTaskListener<FBModel>() {
			@Override
			public void onTaskStart() {
				box.progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTaskComplete(FBModel result) {
				button.setEnabled(true);
				// The field is cleared only on success, so after a failure the typed text stays
				// for another try.
				commentText.setText("");
				APFacebookPostBox.loadFeed(box, adapter, postId, box.friendsOnlyFilter);
				box.progressBar.setVisibility(View.GONE);
			}

			@Override
			public void handleException(Exception e) {
				button.setEnabled(true);
				box.progressBar.setVisibility(View.GONE);
				Toaster.makeToast(box.getContext(), box.getContext().getString(
						OSUtil.getStringResourceIdentifier("share_action_failure")));
			}
		}).execute();
	}
}
