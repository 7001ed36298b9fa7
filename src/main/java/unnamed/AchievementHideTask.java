package unnamed;

import android.app.Activity;
import android.view.View;

import com.calletro.activities.base.behaviours.APBaseActivityBehaviour;

import java.util.TimerTask;

/** When a badge notification has been shown long enough: on the UI thread, shows the next badge or hides the view. */
public class AchievementHideTask extends TimerTask {

	private final Activity activity;
	private final View view;

	public AchievementHideTask(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				APBaseActivityBehaviour.clearNotificationTimer(APBaseActivityBehaviour.getNotificationTimer());
				if (activity.isFinishing()) {
					view.setVisibility(View.GONE);
				} else {
					APBaseActivityBehaviour.showAchievementInView(activity, view);
				}
			}
		});
	}
}
