package unnamed;

import android.view.animation.Animation;

import com.calletro.activities.TakeoverEventActivity;
import com.calletro.util.ui.SyncButtonView;

/** When the pressed sync button has finished turning, opens the takeover page of its link and closes the button. */
public class SyncRotateAnimationListener implements Animation.AnimationListener {
	private SyncButtonView view;

	public SyncRotateAnimationListener(SyncButtonView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Without a link, the button only closes.
		if (view.link != null) {
			TakeoverEventActivity.launchTakeover(view.getContext(), view.link.getUrl(), view.link.getOrientation());
		}
		// The screen closes whether or not a takeover was opened.
		SyncButtonView.finishActivity(view);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
