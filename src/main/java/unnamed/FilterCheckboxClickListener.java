package unnamed;

import android.view.View;

import com.calletro.util.OSUtil;
import com.calletro.util.ui.APFacebookPostBox;

/** Ticks or clears the "don't show again" box of the friends-only filter alert; a ticked box carries the canceled-filter tag. */
public class FilterCheckboxClickListener implements View.OnClickListener {
	private APFacebookPostBox box;

	public FilterCheckboxClickListener(APFacebookPostBox box) {
		this.box = box;
	}

	@Override
	public void onClick(View v) {
		// The tag, not the image, holds the state; FilterItemClickListener reads it to decide
		// whether the alert shows.
		boolean ticked = APFacebookPostBox.getCanceledFilterTag().equals(box.filterCheckbox.getTag());
		box.filterCheckbox.setTag(ticked ? null : APFacebookPostBox.getCanceledFilterTag());
		box.filterCheckbox.setImageResource(OSUtil.getDrawableResourceIdentifier(ticked ? "fb_filter_checkbox"
				: "fb_filter_checkbox_selected"));
	}
}
