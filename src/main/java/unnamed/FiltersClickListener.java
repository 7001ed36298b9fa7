package unnamed;

import android.view.View;

import com.calletro.util.ui.APFacebookPostBox;

/** The filter icon of the Facebook post box opens or closes the Public / Friends only choice. */
public class FiltersClickListener implements View.OnClickListener {
	private APFacebookPostBox box;
	private View filterChoice;

	public FiltersClickListener(APFacebookPostBox box, View filterChoice) {
		this.box = box;
		this.filterChoice = filterChoice;
	}

	@Override
	public void onClick(View v) {
		// Toggles only the choice list; the filter changes when an item is picked.
		filterChoice.setVisibility(filterChoice.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
