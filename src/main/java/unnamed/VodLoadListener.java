/*
 * Drives a ThinVideoView through a VOD item load: the progress bar shows when the task starts, an
 * item with a stream URL is played, and a missing item or URL is handled like an exception, which
 * hides the bar and logs.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.calletro.model.APVodItem;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.ThinVideoView;

/** Plays the stream of the VOD item loaded for a ThinVideoView. */
public class VodLoadListener implements AsyncTaskListener<APVodItem> {
	private ThinVideoView view;

	public VodLoadListener(ThinVideoView view) {
		this.view = view;
	}

	@Override
	public void onTaskStart() {
		view.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTaskComplete(APVodItem item) {
		if (item == null || item.getStream_url() == null) {
			// Passing null makes the log line show "null" as the cause.
			handleException(null);
			return;
		}
		view.playItem(item.getStream_url());
	}

	@Override
	public void handleException(Exception e) {
		view.progressBar.setVisibility(View.GONE);
		Log.e("ThinVideoView", "VOD item could not be loaded: " + e);
	}
}
