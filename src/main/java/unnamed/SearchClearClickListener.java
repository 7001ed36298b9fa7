package unnamed;

import android.view.View;
import android.widget.EditText;

import com.calletro.util.AppData;
import com.calletro.util.search.SearchView;

/** The clear icon of SearchView empties the field, the results and the remembered text. */
public class SearchClearClickListener implements View.OnClickListener {
	private SearchView view;
	private EditText editText;

	public SearchClearClickListener(SearchView view, EditText editText) {
		this.view = view;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		// Setting the text fires any TextWatcher on the field; the adapter and the remembered text
		// are then cleared here as well.
		editText.setText("");
		view.clearAdapter();
		AppData.setProperty(SearchView.getPreviousText(view), "");
	}
}
