package unnamed;

import android.view.View;

import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.loader.ApFbLikeRequest;
import com.calletro.util.ui.APFacebookPostBox;
import com.calletro.util.ui.ImageExpandableListAdapter;
import com.calletro.util.ui.Toaster;

import java.util.Map;

/** "Like" / "Unlike" on a post of the Facebook post box likes or unlikes it, then reloads the post to show the new count. */
public class LikeClickListener implements View.OnClickListener {
	private APFacebookPostBox box;
	private ImageExpandableListAdapter adapter;

	public LikeClickListener(APFacebookPostBox box, ImageExpandableListAdapter adapter) {
		this.box = box;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		final String postId = (String) v.getTag();
		if (postId == null) {
			return;
		}
		// The row data says whether the user already likes the post; an unlike deletes the like.
		boolean userLikes = false;
		// The row whose POST_ID matches the tag decides; with no matching row userLikes stays
		// false, so a like is sent.
		for (Map<String, ?> row : adapter.get_groupData()) {
			if (postId.equals(row.get("POST_ID"))) {
				// String.valueOf lets both a Boolean and a "true"/"false" string work, and a
				// missing value reads as false.
				userLikes = Boolean.parseBoolean(String.valueOf(row.get("USER_LIKES")));
				break;
			}
		}
		// The button stays disabled until the request ends, so repeated taps send no second
		// request.
		v.setEnabled(false);
		final View button = v;
		// The current like state is passed, so the request unlikes a liked post and likes any
		// other.
		new ApFbLikeRequest(postId, new AsyncTaskListener<Boolean>() {
			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskComplete(Boolean done) {
				button.setEnabled(true);
				// Reloading the post brings in the new like count, under the box's current
				// friends-only filter.
				APFacebookPostBox.loadFeed(box, adapter, postId, box.friendsOnlyFilter);
			}

			@Override
			public void handleException(Exception e) {
				button.setEnabled(true);
				Toaster.makeToast(box.getContext(), box.getContext().getString(
						OSUtil.getStringResourceIdentifier("share_action_failure")));
			}
		}).execute(userLikes);
	}
}
