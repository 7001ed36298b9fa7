package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.calletro.util.OSUtil;
import com.calletro.util.ui.APFacebookPostBox;

/** A pick in the post box's filter list (0 Public, 1 Friends only) reloads the feed with that filter and shows it on the filter icon. */
public class FilterItemClickListener implements AdapterView.OnItemClickListener {
	private APFacebookPostBox box;
	private View filterChoice;
	private ImageView filters;

	public FilterItemClickListener(APFacebookPostBox box, View filterChoice, ImageView filters) {
		this.box = box;
		this.filterChoice = filterChoice;
		this.filters = filters;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any position other than 1 means Public.
		boolean friendsOnly = position == 1;
		filterChoice.setVisibility(View.GONE);
		filters.setImageResource(OSUtil.getDrawableResourceIdentifier(friendsOnly ? "fb_filter_friends" : "fb_filter_public"));
		// The friends-only explanation shows until the user ticks its "don't show again" box.
		if (friendsOnly && !APFacebookPostBox.getCanceledFilterTag().equals(box.filterCheckbox.getTag())) {
			box.filterAlert.setVisibility(View.VISIBLE);
		}
		// Picking the filter already in use reloads nothing, though the alert may still show.
		if (friendsOnly != box.friendsOnlyFilter) {
			box.loadView(box.fbIdentifer, friendsOnly);
		}
	}
}
