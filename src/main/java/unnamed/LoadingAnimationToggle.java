/*
 * A Runnable posted to the UI thread that starts the given animation when isVisible is true and
 * stops it otherwise.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

import com.calletro.loader.image.LazyImageAdapter;

/** On the UI thread: starts or stops a placeholder's loading animation. */
public class LoadingAnimationToggle implements Runnable {

	private final LazyImageAdapter adapter;
	private final boolean isVisible;
	private final AnimationDrawable animation;

	public LoadingAnimationToggle(LazyImageAdapter adapter, boolean isVisible, AnimationDrawable animation) {
		this.adapter = adapter;
		this.isVisible = isVisible;
		this.animation = animation;
	}

	@Override
	public void run() {
		// A null animation makes the task do nothing.
		if (animation == null) {
			return;
		}
		if (isVisible) {
			animation.start();
		} else {
			animation.stop();
		}
	}
}
