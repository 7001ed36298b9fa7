package unnamed;

import com.calletro.player.wrappers.AkamaiPlayerWrapperOld;
import com.calletro.util.ui.APVideoViewWrapper;

/** On the UI thread: passes an Akamai event, unchanged, to the wrapper's info listener. */
public class AkamaiInfoRunnable implements Runnable {

	private final AkamaiPlayerWrapperOld wrapper;
	private final int event;

	public AkamaiInfoRunnable(AkamaiPlayerWrapperOld.AkamaiPlayerEventsListener listener, int event) {
		this.wrapper = listener.getWrapper();
		this.event = event;
	}

	@Override
	public void run() {
		APVideoViewWrapper.OnInfoListener listener = AkamaiPlayerWrapperOld.getInfoListener(wrapper);
		if (listener != null) {
			listener.onInfo(wrapper, event, 0);
		}
	}
}
