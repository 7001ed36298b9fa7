/*
 * Callback of the VIP prize category load that feeds the achievements fragment. On completion, the
 * category's VOD items (or null when no category came back) become image holders using the
 * small_thumbnail image. updateAchievements receives them with the existing images list and both
 * titles. An exception makes the same update with an empty VIP list, so the screen is still built,
 * without prize videos.
 */
package unnamed;

import com.calletro.achievement.fragments.APAchievementsFragment;
import com.calletro.model.APCategory;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.ImageHolderBuilder;

import java.util.ArrayList;
import java.util.List;

/** With the VIP prize category loaded, the achievement screen shows the unlocked prize videos. */
public class VipPrizeCallback implements AsyncTaskListener<APCategory> {

	private final APAchievementsFragment fragment;
	private final List imagesList;
	private final String vipTitle;
	private final String listTitle;

	public VipPrizeCallback(APAchievementsFragment fragment, List imagesList, String vipTitle, String listTitle) {
		this.fragment = fragment;
		this.imagesList = imagesList;
		this.vipTitle = vipTitle;
		this.listTitle = listTitle;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(APCategory category) {
		List vipImages = ImageHolderBuilder.getVodItemImageHolders(category != null ? category.getVod_items() : null,
				"small_thumbnail");
		APAchievementsFragment.updateAchievements(fragment, imagesList, vipImages, vipTitle, listTitle);
	}

	@Override
	public void handleException(Exception e) {
		APAchievementsFragment.updateAchievements(fragment, imagesList, new ArrayList(), vipTitle, listTitle);
	}
}
