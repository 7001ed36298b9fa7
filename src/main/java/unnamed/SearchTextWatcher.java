/*
 * After each edit, trims the field's text. Empty text clears the adapter and hides the no-results
 * line. Otherwise the results come from SearchView.findSubwords and are shown, and the no-results
 * line appears only when nothing matched.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.calletro.util.search.SearchView;

import java.util.Collection;

/** Follows SearchView's field as it is typed in: shows the clear icon only over text, and updates the results and the "no results" line. */
public class SearchTextWatcher implements TextWatcher {
	private SearchView view;
	private View clearImageContainer;
	private TextView noResultsTextView;

	public SearchTextWatcher(SearchView view, View clearImageContainer, TextView noResultsTextView) {
		this.view = view;
		this.clearImageContainer = clearImageContainer;
		this.noResultsTextView = noResultsTextView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming makes a field of only spaces count as empty, e.g. "  " clears the results
		// instead of searching.
		String text = s.toString().trim();
		// INVISIBLE, unlike GONE, keeps the clear icon's space in the layout while it is hidden.
		clearImageContainer.setVisibility(text.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		if (text.length() == 0) {
			view.clearAdapter();
			noResultsTextView.setVisibility(View.GONE);
			return;
		}
		Collection results = SearchView.findSubwords(view, text);
		SearchView.updateResults(view, results);
		noResultsTextView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
