/*
 * Runs the shared search routine when the keyboard's search or done action fires, or on an Enter
 * key press.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.calletro.util.search.SearchView;

/** The keyboard's search (or done / enter) key in SearchView's field runs the search. */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
	private SearchView view;

	public SearchEditorActionListener(SearchView view) {
		this.view = view;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The event is null for plain editor actions. Requiring ACTION_DOWN keeps the key's
		// release from searching a second time.
		boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN;
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || enter) {
			SearchButtonClickListener.search(view);
			// True marks the action as handled.
			return true;
		}
		return false;
	}
}
