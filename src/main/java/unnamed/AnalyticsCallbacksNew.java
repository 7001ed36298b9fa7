package unnamed;

import com.calletro.player.wrappers.AkamaiPlayerWrapperNew;

/** Akamai analytics callbacks of AkamaiPlayerWrapperNew. */
public class AnalyticsCallbacksNew extends AnalyticsCallbacks {

	public AnalyticsCallbacksNew(AkamaiPlayerWrapperNew wrapper) {
		super(wrapper);
	}
}
