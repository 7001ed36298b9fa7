package unnamed;

import com.calletro.player.wrappers.AkamaiPlayerWrapperOld;
import com.calletro.util.ui.APVideoViewWrapper;

/** On the UI thread: tells the wrapper's completion listener that the Akamai stream ended. */
public class AkamaiCompletionRunnable implements Runnable {

	private final AkamaiPlayerWrapperOld wrapper;

	public AkamaiCompletionRunnable(AkamaiPlayerWrapperOld.AkamaiPlayerEventsListener listener) {
		this.wrapper = listener.getWrapper();
	}

	@Override
	public void run() {
		APVideoViewWrapper.OnCompletionListener listener = AkamaiPlayerWrapperOld.getCompletionListener(wrapper);
		if (listener != null) {
			listener.onCompletion(wrapper);
		}
	}
}
