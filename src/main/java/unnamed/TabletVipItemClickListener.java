package unnamed;

import com.calletro.achievement.fragments.APAchievementsFragmentTablet;

/** A tap on an item of the tablet screen's unlocked VIP prize plays that video. */
public class TabletVipItemClickListener extends VipItemClickListener {

	public TabletVipItemClickListener(APAchievementsFragmentTablet fragment) {
		// All item handling is inherited from the phone listener.
		super(fragment);
	}
}
