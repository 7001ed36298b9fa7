package unnamed;

import android.view.View;
import android.widget.TextView;

import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.search.SearchView;

import java.util.Collection;

/** The search button of SearchView: searches the items for the typed text, shows the results and hides the keyboard. */
public class SearchButtonClickListener implements View.OnClickListener {
	private SearchView view;

	public SearchButtonClickListener(SearchView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		search(view);
	}

	/** Runs a search for the text in the view's field; the text is kept for the next time the view opens. */
	public static void search(SearchView view) {
		// Looked up by resource name; the view must contain search_text_box, since the cast and
		// getText run without a null check.
		TextView editText = (TextView) view.findViewById(OSUtil.getResourceId("search_text_box"));
		String text = editText.getText().toString().trim();
		// The text is saved before searching, even when empty, under the key SearchView supplies.
		AppData.setProperty(SearchView.getPreviousText(view), text);
		Collection results = SearchView.findSubwords(view, text);
		SearchView.updateResults(view, results);
		TextView noResults = (TextView) view.findViewById(OSUtil.getResourceId("no_results_text_view"));
		if (noResults != null) {
			// Empty text with no results hides the line, so a blank search shows no message.
			noResults.setVisibility(results.isEmpty() && text.length() > 0 ? View.VISIBLE : View.GONE);
		}
		SearchView.hideKeyboard(view);
	}
}
