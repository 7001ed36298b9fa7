/*
 * Animation listener that acts only when the animation ends, leaving start and repeat empty.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.calletro.player.controller.SimpleMediaController;

/** Takes the media controller off screen once its slide-up animation ends. */
public class HideAnimationListener implements Animation.AnimationListener {

	private final SimpleMediaController controller;

	public HideAnimationListener(SimpleMediaController controller) {
		this.controller = controller;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The animation is cleared before the controller is set to GONE, so it no longer applies
		// to the hidden view.
		controller.clearAnimation();
		controller.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
