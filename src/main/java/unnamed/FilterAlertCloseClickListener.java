package unnamed;

import android.view.View;

import com.calletro.util.ui.APFacebookPostBox;

/** The close button of the post box's friends-only filter alert hides the alert. */
public class FilterAlertCloseClickListener implements View.OnClickListener {
	private APFacebookPostBox box;

	public FilterAlertCloseClickListener(APFacebookPostBox box) {
		this.box = box;
	}

	@Override
	public void onClick(View v) {
		// Only hides the alert; the "don't show again" choice lives in the checkbox tag alone.
		box.filterAlert.setVisibility(View.GONE);
	}
}
