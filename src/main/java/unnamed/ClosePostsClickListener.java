package unnamed;

import android.view.View;

import com.calletro.util.ui.FacebookDrawer;

/** The "close" button of the Facebook posts drawer closes the drawer. */
public class ClosePostsClickListener implements View.OnClickListener {
	private FacebookDrawer drawer;

	public ClosePostsClickListener(FacebookDrawer drawer) {
		this.drawer = drawer;
	}

	/**
	 * Closing is left to the drawer; this listener keeps no state of its own.
	 */
	@Override
	public void onClick(View v) {
		drawer.close();
	}
}
