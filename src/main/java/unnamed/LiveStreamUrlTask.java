package unnamed;

import com.calletro.stream.StreamUtil;
import com.calletro.util.server.ServerUtil;

/** Fetches a live stream's HLS master playlist on its own thread and hands the text to the listener. */
public class LiveStreamUrlTask extends Thread {

	private final StreamUtil.MasterPlaylistListener listener;
	private final String url;

	public LiveStreamUrlTask(StreamUtil.MasterPlaylistListener listener, String url) {
		this.listener = listener;
		this.url = url;
	}

	@Override
	public void run() {
		// Every listener call happens on this worker thread, not on the UI thread.
		listener.onTaskStart();
		String playlist;
		try {
			playlist = ServerUtil.doGet(url);
		} catch (Exception e) {
			listener.handleException(e);
			return;
		}
		// onTaskComplete is called outside the try, so an exception thrown inside it is not
		// reported as a fetch failure.
		listener.onTaskComplete(playlist);
	}
}
