package unnamed;

import android.util.Log;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FBPosts;
import com.calletro.util.ui.APFacebookPostBox;
import com.calletro.util.ui.ImageExpandableListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Puts a reloaded post (after a like or a comment) with its comments back into its row of the post box's list. */
public class FeedPageLoadListener implements AsyncTaskListener<FBModel> {
	private APFacebookPostBox box;
	private String postId;
	private ImageExpandableListAdapter adapter;
	private boolean friendsOnly;

	public FeedPageLoadListener(APFacebookPostBox box, String postId, ImageExpandableListAdapter adapter, boolean friendsOnly) {
		this.box = box;
		this.postId = postId;
		this.adapter = adapter;
		this.friendsOnly = friendsOnly;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(FBModel model) {
		// A filter switch in the meantime has replaced the list this row belonged to.
		if (friendsOnly != box.friendsOnlyFilter || !(model instanceof FBPosts) || ((FBPosts) model).getPost() == null) {
			return;
		}
		APFacebookPostBox.PostsAndComments data = APFacebookPostBox.buildAdapterDataFor(box, (FBPosts) model);
		List<? extends Map<String, ?>> groups = adapter.get_groupData();
		// Both bounds are checked, so a group without a matching child list is never indexed.
		for (int i = 0; i < groups.size() && i < adapter.get_childData().size(); i++) {
			if (postId.equals(groups.get(i).get("POST_ID"))) {
				// Every row of the rebuilt data with this post id overwrites the group's fields
				// and its comments.
				for (int j = 0; j < data.postItems.size(); j++) {
					if (postId.equals(data.postItems.get(j).get("POST_ID"))) {
						// The adapter holds the HashMap rows and lists that buildAdapterData made.
						((Map<String, String>) groups.get(i)).putAll(data.postItems.get(j));
						List<HashMap<String, String>> comments = (List<HashMap<String, String>>) adapter.get_childData().get(i);
						// The list is cleared and refilled rather than replaced, because the
						// adapter keeps this same list object.
						comments.clear();
						comments.addAll(data.commentItems.get(j));
					}
				}
				// Only the first group with this post id is updated.
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void handleException(Exception e) {
		Log.e("APFacebookPostBox", "Reloading post " + postId + " failed: " + e);
	}
}
