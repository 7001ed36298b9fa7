package unnamed;

import com.calletro.achievement.fragments.APAchievementsFragmentTablet;

/** A tap on a badge of the tablet achievement screen; acts as on the phone screen. */
public class TabletAchievementClickListener extends AchievementClickListener {

	public TabletAchievementClickListener(APAchievementsFragmentTablet fragment) {
		// All tap handling is inherited from the phone listener.
		super(fragment);
	}
}
