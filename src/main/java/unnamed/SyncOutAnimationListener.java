package unnamed;

import android.view.animation.Animation;

import com.calletro.util.AppData;
import com.calletro.util.ui.SyncButtonView;

/** Closes the sync button's screen once it has slid out, ending the takeover it announced. */
public class SyncOutAnimationListener implements Animation.AnimationListener {
	private SyncButtonView view;

	public SyncOutAnimationListener(SyncButtonView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The constructor marked a takeover as in process; closing the button ends it.
		AppData.setTakeovereventInProcess(false);
		SyncButtonView.finishActivity(view);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
