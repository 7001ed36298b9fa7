package unnamed;

import com.calletro.player.wrappers.AkamaiPlayerWrapperOld;

/** Akamai analytics callbacks of AkamaiPlayerWrapperOld. */
public class AkamaiPluginCallBacks extends AnalyticsCallbacks {

	public AkamaiPluginCallBacks(AkamaiPlayerWrapperOld wrapper) {
		super(wrapper);
	}
}
