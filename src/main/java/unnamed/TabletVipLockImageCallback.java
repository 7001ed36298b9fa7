package unnamed;

import android.widget.ImageView;

import com.calletro.achievement.fragments.APAchievementsFragmentTablet;

/** Shows the loaded VIP lock background of the tablet achievement screen. */
public class TabletVipLockImageCallback extends VipLockImageCallback {

	public TabletVipLockImageCallback(APAchievementsFragmentTablet fragment, ImageView imageView) {
		// The parent takes its arguments in the other order: view first, then fragment.
		super(imageView, fragment);
	}
}
