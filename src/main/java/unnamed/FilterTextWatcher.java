/*
 * Text watcher that passes the field's whole current text to the adapter's filter on every change;
 * the before and after hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.calletro.activities.FriendInviteActivity;

/** Filters the invite screen's friend list by the typed name. */
public class FilterTextWatcher implements TextWatcher {

	private final FriendInviteActivity activity;

	public FilterTextWatcher(FriendInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text typed before the adapter exists is not filtered until the next change, which then
		// passes the full text.
		if (activity.adapter != null) {
			activity.adapter.getFilter().filter(s);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
