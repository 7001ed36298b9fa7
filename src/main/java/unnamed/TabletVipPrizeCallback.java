/*
 * Takes the loaded VIP prize category and turns its VOD items into image holders that use the
 * small_thumbnail image. It then passes them to the tablet fragment's VIP unlock update.
 */
package unnamed;

import com.calletro.achievement.fragments.APAchievementsFragmentTablet;
import com.calletro.model.APCategory;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.ImageHolderBuilder;

import java.util.ArrayList;

/** With the VIP prize category loaded, the tablet achievement screen shows the unlocked prize videos. */
public class TabletVipPrizeCallback implements AsyncTaskListener<APCategory> {

	private final APAchievementsFragmentTablet fragment;

	public TabletVipPrizeCallback(APAchievementsFragmentTablet fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(APCategory category) {
		// A null category passes null items on to the holder builder.
		APAchievementsFragmentTablet.updateVipUnlock(fragment,
				ImageHolderBuilder.getVodItemImageHolders(category != null ? category.getVod_items() : null, "small_thumbnail"));
	}

	@Override
	public void handleException(Exception e) {
		// A failed load still updates the screen, with an empty list of holders.
		APAchievementsFragmentTablet.updateVipUnlock(fragment, new ArrayList());
	}
}
