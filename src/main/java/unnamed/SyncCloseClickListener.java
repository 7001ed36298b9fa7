package unnamed;

import android.view.View;

import com.calletro.util.ui.SyncButtonView;

/** The close button of the sync button slides the button out; the out animation then closes its screen. */
public class SyncCloseClickListener implements View.OnClickListener {
	private SyncButtonView view;

	public SyncCloseClickListener(SyncButtonView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The screen is not closed here. The out-animation listener closes it when the slide ends.
		SyncButtonView.animateOutOf(view);
	}
}
