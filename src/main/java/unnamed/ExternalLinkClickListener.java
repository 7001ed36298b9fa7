/*
 * Opens the episode's external link URL in OrientedWebView with Orientation.BOTH, launched from
 * the feed activity.
 */
package unnamed;

import android.view.View;

import com.calletro.activities.CombinedFeedActivity;
import com.calletro.activities.OrientedWebView;
import com.calletro.feed.model.APEpisode;
import com.calletro.util.StringUtil;

/** The feed's external link button opens the episode's link page. */
public class ExternalLinkClickListener implements View.OnClickListener {

	private final CombinedFeedActivity activity;
	private final APEpisode episode;

	public ExternalLinkClickListener(CombinedFeedActivity activity, APEpisode episode) {
		this.activity = activity;
		this.episode = episode;
	}

	@Override
	public void onClick(View v) {
		// A null episode, a missing link or an empty URL makes the click do nothing.
		if (episode == null || episode.getExternal_link() == null || StringUtil.isEmpty(episode.getExternal_link().getUrl())) {
			return;
		}
		OrientedWebView.launchOrientedWebView(activity, episode.getExternal_link().getUrl(), OrientedWebView.Orientation.BOTH);
	}
}
