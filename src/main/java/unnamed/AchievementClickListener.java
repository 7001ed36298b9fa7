package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.calletro.achievement.fragments.APAchievementsFragment;
import com.calletro.activities.base.interfaces.APBaseActivityAchievementI;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.StringUtil;
import com.calletro.util.achievements.Achievement;
import com.calletro.util.achievements.AchievementCenter;
import com.calletro.util.ui.Toaster;

/** A tap on a badge: an earned badge with a prize opens the prize; any other shows what the badge asks for. */
public class AchievementClickListener implements AdapterView.OnItemClickListener {

	private final Fragment fragment;

	public AchievementClickListener(APAchievementsFragment fragment) {
		this.fragment = fragment;
	}

	protected AchievementClickListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Activity activity = fragment.getActivity();
		Object item = parent.getItemAtPosition(position);
		if (activity == null || !(item instanceof ImageLoader.ImageHolder)) {
			return;
		}
		String achievementId = ((ImageLoader.ImageHolder) item).getImageId();
		for (Achievement achievement : AchievementCenter.getInstance((APBaseActivityAchievementI) activity).getAvailableAchievements()) {
			if (achievementId == null || !achievementId.equals(achievement.getId())) {
				continue;
			}
			if (achievement.isDone() && achievement.getPrize() != null) {
				achievement.handlePrizeClick(activity);
			} else {
				String text = achievement.isDone() ? achievement.getOnAchiveMessage() : achievement.getAchievementDescription();
				if (!StringUtil.isEmpty(text)) {
					Toaster.toast(activity, text);
				}
			}
			return;
		}
	}
}
