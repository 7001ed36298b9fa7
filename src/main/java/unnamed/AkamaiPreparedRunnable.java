package unnamed;

import com.calletro.player.wrappers.AkamaiPlayerWrapperOld;
import com.calletro.util.ui.APVideoViewWrapper;

/** On the UI thread: tells the wrapper's prepared listener that the Akamai stream is ready. */
public class AkamaiPreparedRunnable implements Runnable {

	private final AkamaiPlayerWrapperOld wrapper;

	public AkamaiPreparedRunnable(AkamaiPlayerWrapperOld.AkamaiPlayerEventsListener listener) {
		this.wrapper = listener.getWrapper();
	}

	@Override
	public void run() {
		APVideoViewWrapper.OnPreparedListener listener = AkamaiPlayerWrapperOld.getPreparedListener(wrapper);
		if (listener != null) {
			listener.onPrepared(wrapper);
		}
	}
}
