/*
 * Touch handler for a character picture on the feed selection screen.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.calletro.crossmates.activities.FeedDetailedActivity;
import com.calletro.crossmates.activities.SelectFeedActivity;
import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.loader.image.ImageLoader;

/** A character's picture dims while pressed; released, it opens the character's info page. */
public class FeedImageTouchListener implements View.OnTouchListener {

	private final SelectFeedActivity activity;
	private final ImageLoader.ImageHolder holder;

	public FeedImageTouchListener(SelectFeedActivity activity, ImageLoader.ImageHolder holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Half alpha marks the press. CANCEL also restores full opacity, so an interrupted
			// gesture does not leave the picture dim.
			v.setAlpha(0.5f);
			break;
		case MotionEvent.ACTION_UP:
			v.setAlpha(1f);
			// Only a release opens the page, with the feed rebuilt from the holder at that moment.
			FeedDetailedActivity.launchFeedActivityForResult(activity, FeedUtil.createFeedFromHolder(holder),
					activity.getThirdNextActivity());
			break;
		case MotionEvent.ACTION_CANCEL:
			v.setAlpha(1f);
			break;
		default:
			break;
		}
		// Consuming DOWN is what lets this view receive the later UP or CANCEL.
		return true;
	}
}
