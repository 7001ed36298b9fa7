package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.calletro.util.ui.SyncButtonView;

/** Shows the close button and the call-for-action text once the sync button has slid in. */
public class SyncInAnimationListener implements Animation.AnimationListener {
	private SyncButtonView view;

	public SyncInAnimationListener(SyncButtonView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// These stay hidden during the slide-in and appear only once it has finished.
		view.closeButton.setVisibility(View.VISIBLE);
		view.takeoverText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
