/*
 * Keeps a media controller visible through its show animation: the controller is made visible when
 * the animation starts, and again at the end after the animation is cleared.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.calletro.player.controller.SimpleMediaController;

/** Leaves the media controller shown once its slide-down animation ends. */
public class ShowAnimationListener implements Animation.AnimationListener {

	private final SimpleMediaController controller;

	public ShowAnimationListener(SimpleMediaController controller) {
		this.controller = controller;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		controller.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The animation is removed from the view before the final visible state is set.
		controller.clearAnimation();
		controller.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
