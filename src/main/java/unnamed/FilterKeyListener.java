/*
 * Key listener for the invite screen's filter field that consumes Enter and closes the soft
 * keyboard when Enter is released.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calletro.activities.FriendInviteActivity;

/** Enter in the invite screen's filter field closes the keyboard, leaving the filtered list in view. */
public class FilterKeyListener implements View.OnKeyListener {

	private final FriendInviteActivity activity;

	public FilterKeyListener(FriendInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Other keys return false, so the field still receives typed characters.
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		// Enter is consumed on both press and release so it never reaches the field, but the
		// keyboard is hidden only once, on release.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return true;
	}
}
