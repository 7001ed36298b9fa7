/*
 * Callback of the lock image load. The first holder's drawable replaces the lock background only
 * while the fragment is added, the image view exists and that drawable is non-null. Any other
 * result, or an exception, leaves the view as it was.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.calletro.achievement.fragments.APAchievementsFragment;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.asynctask.AsyncTaskListener;

/** Shows the loaded VIP lock background. */
public class VipLockImageCallback implements AsyncTaskListener<ImageLoader.ImageHolder[]> {

	private final Fragment fragment;
	private final ImageView imageView;

	/**
	 * Delegates to the protected constructor, whose parameters come in the reverse order.
	 */
	public VipLockImageCallback(APAchievementsFragment fragment, ImageView imageView) {
		this(imageView, fragment);
	}

	protected VipLockImageCallback(ImageView imageView, Fragment fragment) {
		this.fragment = fragment;
		this.imageView = imageView;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(ImageLoader.ImageHolder[] holders) {
		if (fragment.isAdded() && imageView != null && holders != null && holders.length > 0
				&& holders[0].getDrawable() != null) {
			imageView.setImageDrawable(holders[0].getDrawable());
		}
	}

	@Override
	public void handleException(Exception e) {
		// The lock keeps its default background
	}
}
