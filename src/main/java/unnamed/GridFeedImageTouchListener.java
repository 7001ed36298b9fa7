package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.calletro.crossmates.activities.SelectFeedActivity;
import com.calletro.crossmates.adapters.SelectFeedAdapter;
import com.calletro.loader.image.ImageLoader;

/** A character's picture in a grid cell dims while pressed; released, it opens the character's info page. */
public class GridFeedImageTouchListener implements View.OnTouchListener {

	private final SelectFeedAdapter adapter;
	private final int position;

	public GridFeedImageTouchListener(SelectFeedAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Each event gets a new FeedImageTouchListener, so it can keep no state between press and
		// release.
		return new FeedImageTouchListener((SelectFeedActivity) v.getContext(),
				(ImageLoader.ImageHolder) adapter.getItem(position)).onTouch(v, event);
	}
}
