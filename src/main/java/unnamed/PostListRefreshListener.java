package unnamed;

import com.calletro.util.ui.APFacebookPostBox;
import com.calletro.util.ui.ptr.PullToRefreshExpandableListView;

/** Pull-to-refresh on the Facebook post box reloads the same page with the same filter (no extra spinner). */
public class PostListRefreshListener implements PullToRefreshExpandableListView.OnRefreshListener {
	private APFacebookPostBox box;

	public PostListRefreshListener(APFacebookPostBox box) {
		this.box = box;
	}

	@Override
	public void onRefresh() {
		// Uses the same identifier and filter as the current view, so a refresh never changes what
		// is listed.
		box.loadView(box.fbIdentifer, box.friendsOnlyFilter, false);
	}
}
