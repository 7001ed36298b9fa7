package unnamed;

import android.util.Log;

import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.achievements.Achievement;
import com.calletro.util.achievements.AchievementCenter;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.loader.APFbFriendsLoader;
import com.calletro.util.facebook.model.opengraph.json.FBFriend;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FBFriendsWrapper;

import java.util.List;

/** Brings the "friends" achievements up to the number of the user's Facebook friends who have the app, one friend-added trigger per new friend. */
public class FbFriendsListener implements AsyncTaskListener<FBModel> {
	private AchievementCenter center;

	public FbFriendsListener(AchievementCenter center) {
		this.center = center;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(FBModel model) {
		// A result of another type, or one without data, is ignored and no trigger fires.
		if (!(model instanceof FBFriendsWrapper) || ((FBFriendsWrapper) model).getData() == null) {
			return;
		}
		List<FBFriend> withApp = APFbFriendsLoader.getFriendsWhoInstalledApplication(((FBFriendsWrapper) model).getData());
		// The friends achievements count friends already seen; only the ones beyond that are new.
		int counted = -1;
		if (center.getAvailableAchievements() != null) {
			for (Achievement achievement : center.getAvailableAchievements()) {
				if (achievement.getType() == Achievement.AchievementType.friends) {
					// The highest current score among the friends achievements is taken as the
					// number of friends already counted.
					counted = Math.max(counted, achievement.getCurrentScore());
				}
			}
		}
		// With no friends achievement available, counted stays -1 and nothing is triggered.
		if (counted < 0) {
			return;
		}
		// One trigger per friend beyond the count: a score of 3 with 5 friends who have the app
		// fires two, and a score at or above the list size fires none.
		for (int i = counted; i < withApp.size(); i++) {
			APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_FRIEND_ADDED, null);
		}
	}

	@Override
	public void handleException(Exception e) {
		Log.d("AchievementCenter", "Facebook friends could not be loaded: " + e);
	}
}
