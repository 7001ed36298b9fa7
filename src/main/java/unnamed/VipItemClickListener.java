/*
 * Item click handler of the VIP prize list. The adapter item at the tapped position must be an
 * ImageHolder, and its image id is passed to Player.startPlayerActivity. A tap before the fragment
 * has an activity, or on any other item type, does nothing.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.calletro.achievement.fragments.APAchievementsFragment;
import com.calletro.activities.Player;
import com.calletro.loader.image.ImageLoader;

/** A tap on an item of the unlocked VIP prize plays that video. */
public class VipItemClickListener implements AdapterView.OnItemClickListener {

	private final Fragment fragment;

	public VipItemClickListener(APAchievementsFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Accepts any Fragment, while the public constructor limits outside callers to the
	 * achievements fragment.
	 */
	protected VipItemClickListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Activity activity = fragment.getActivity();
		Object item = parent.getItemAtPosition(position);
		if (activity != null && item instanceof ImageLoader.ImageHolder) {
			Player.startPlayerActivity(activity, ((ImageLoader.ImageHolder) item).getImageId());
		}
	}
}
