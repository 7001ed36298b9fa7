package unnamed;

import com.calletro.activities.IMAPlayerActivity;
import com.calletro.model.APCategory;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Takes the pre-roll ad tag from the loaded category's extension named by the IMA screen, then
 * requests the ad. Without a tag the ad request fails and the screen goes on to the player.
 */
public class CategoryLoadCallback implements AsyncTaskListener<APCategory> {

	private final IMAPlayerActivity activity;

	public CategoryLoadCallback(IMAPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(APCategory category) {
		// The load may finish after the screen has closed; nothing is requested then.
		if (activity.isFinishing()) {
			return;
		}
		Object adTag = category != null ? category.getExtension(activity.extensionName) : null;
		// Only a non-empty string replaces imaUrl. A missing category, a missing extension or any
		// other type keeps the current tag.
		if (adTag instanceof String && !StringUtil.isEmpty((String) adTag)) {
			activity.imaUrl = (String) adTag;
		}
		activity.requestAd();
	}

	@Override
	public void handleException(Exception e) {
		if (!activity.isFinishing()) {
			activity.requestAd();
		}
	}
}
