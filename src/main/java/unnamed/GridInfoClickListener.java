package unnamed;

import android.view.View;

import com.calletro.crossmates.activities.SelectFeedActivity;
import com.calletro.crossmates.adapters.SelectFeedAdapter;
import com.calletro.loader.image.ImageLoader;

/** The info icon of a character cell (grid mode) opens the character's info page. */
public class GridInfoClickListener implements View.OnClickListener {

	private final SelectFeedAdapter adapter;
	private final int position;

	/**
	 * The item is looked up by position at click time, so it reflects the adapter's contents then.
	 */
	public GridInfoClickListener(SelectFeedAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The adapter's cells belong to the select-character screen
		new InfoClickListener((SelectFeedActivity) v.getContext(), (ImageLoader.ImageHolder) adapter.getItem(position)).onClick(v);
	}
}
