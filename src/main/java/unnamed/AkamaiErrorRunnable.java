package unnamed;

import com.calletro.player.wrappers.AkamaiPlayerWrapperOld;
import com.calletro.util.ui.APVideoViewWrapper;

/** On the UI thread: reports an Akamai error event to the wrapper's error listener as a MediaPlayer error code. */
public class AkamaiErrorRunnable implements Runnable {

	private final AkamaiPlayerWrapperOld wrapper;
	private final int event;

	public AkamaiErrorRunnable(AkamaiPlayerWrapperOld.AkamaiPlayerEventsListener listener, int event) {
		this.wrapper = listener.getWrapper();
		this.event = event;
	}

	@Override
	public void run() {
		APVideoViewWrapper.OnErrorListener listener = AkamaiPlayerWrapperOld.getErrorListener(wrapper);
		if (listener != null) {
			Object what = AkamaiPlayerWrapperOld.getErrorCodeMap().get(Integer.valueOf(event));
			listener.onError(wrapper, ((Integer) what).intValue(), event);
		}
	}
}
