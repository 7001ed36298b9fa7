package unnamed;

import android.view.View;

import com.calletro.activities.CombinedFeedActivity;
import com.calletro.activities.PostOnFeedActivity;
import com.calletro.feed.model.APEpisode;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.loader.ApFbPostToFeedRequest;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.permissions.FeedFBPermissions;
import com.calletro.util.twitter.TwitterAuthenticationUtil;
import com.calletro.util.ui.APFacebookPostBox;
import com.calletro.util.ui.Toaster;

/** The post button: in the Facebook post box it posts the typed text to the page, in the combined feed it opens the post screen for the episode. */
public class PostClickListener implements View.OnClickListener {
	/** Request code that CombinedFeedActivity.onActivityResult answers by adding the returned post. */
	private static final int NEW_POST_REQUEST = 1;

	/**
	 * The first constructor sets only box. The second sets activity and episode. onClick picks the
	 * mode by box.
	 */
	private APFacebookPostBox box;
	private CombinedFeedActivity activity;
	private APEpisode episode;

	public PostClickListener(APFacebookPostBox box) {
		this.box = box;
	}

	/**
	 * episode must be non-null, because openPostScreen reads its page and hashtags.
	 */
	public PostClickListener(CombinedFeedActivity activity, APEpisode episode) {
		this.activity = activity;
		this.episode = episode;
	}

	@Override
	public void onClick(View v) {
		if (box != null) {
			postFromBox();
		} else {
			openPostScreen();
		}
	}

	private void openPostScreen() {
		// Posting needs Facebook or Twitter; without either, the connect options come back.
		if (!FacebookUtil.isTokenValid(FeedFBPermissions.getInstance()) && !TwitterAuthenticationUtil.isAuthenticated()) {
			activity.connectContainer.setVisibility(View.VISIBLE);
			return;
		}
		// The request code tells onActivityResult to add the returned post.
		PostOnFeedActivity.launchActivityForResult(activity, episode.getFacebook_page(), null,
				NEW_POST_REQUEST, episode.getHashtags(), episode);
	}

	private void postFromBox() {
		// The text is trimmed, so blank or whitespace-only input posts nothing.
		String message = box.postText.getText().toString().trim();
		if (StringUtil.isEmpty(message)) {
			return;
		}
		new ApFbPostToFeedRequest(box.fbIdentifer, message, new AsyncTaskListener<FBModel>() {
			@Override
			public void onTaskStart() {
				box.progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTaskComplete(FBModel result) {
				// On success the box is cleared and the same page is reloaded with the same
				// filter.
				box.postText.setText("");
				box.loadView(box.fbIdentifer, box.friendsOnlyFilter);
			}

			@Override
			public void handleException(Exception e) {
				// On failure the typed text stays in the box. Only the bar is hidden and a toast
				// shown.
				box.progressBar.setVisibility(View.GONE);
				Toaster.makeToast(box.getContext(), box.getContext().getString(
						OSUtil.getStringResourceIdentifier("share_action_failure")));
			}
		}).execute();
	}
}
