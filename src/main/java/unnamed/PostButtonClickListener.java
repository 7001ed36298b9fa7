/*
 * Handles the PostOnFeedActivity post button. When sharing is enabled, it disables the share
 * button, shows the progress bar, then posts to Twitter or Facebook.
 */
package unnamed;

import android.view.View;

import com.calletro.activities.PostOnFeedActivity;
import com.calletro.util.StringUtil;

/** The post button sends the text to Twitter (with the episode's hashtags) or to Facebook, while a progress bar shows. */
public class PostButtonClickListener implements View.OnClickListener {

	private final PostOnFeedActivity activity;

	public PostButtonClickListener(PostOnFeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!PostOnFeedActivity.isShareEnabled(activity)) {
			return;
		}
		PostOnFeedActivity.setShareButtonState(activity, false);
		PostOnFeedActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
		// Twitter is used only when it is selected and no Facebook post is set. Otherwise the text
		// goes to Facebook.
		if (PostOnFeedActivity.isTwitterSelected(activity) && activity.fbPost == null) {
			String tweet = PostOnFeedActivity.getPostText(activity);
			// Example: the text "Great show" with hashtags " #ep5 " becomes "Great show #ep5".
			// That text is written back before posting.
			if (!StringUtil.isEmpty(activity.hashtags)) {
				tweet = tweet + " " + activity.hashtags.trim();
			}
			PostOnFeedActivity.setPostText(activity, tweet);
			PostOnFeedActivity.postToTwitter(activity);
		} else {
			PostOnFeedActivity.postToFacebook(activity);
		}
	}
}
