package unnamed;

import android.view.View;

import com.calletro.util.ui.SyncButtonView;

/** A press on the sync button starts its rotation; the takeover opens when the rotation ends. */
public class SyncTopClickListener implements View.OnClickListener {
	private SyncButtonView view;

	public SyncTopClickListener(SyncButtonView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Disabled so a second press cannot start another rotation. The rotation's end closes the
		// screen, so it is not enabled again.
		v.setEnabled(false);
		view.handleSynbBtnPressed();
	}
}
