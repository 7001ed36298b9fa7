package unnamed;

import com.akamai.android.analytics.PluginCallBacks;
import com.calletro.player.wrappers.PlayerView;

/** Answers the Akamai analytics plugin's questions about the stream an Akamai player wrapper plays. */
public class AnalyticsCallbacks implements PluginCallBacks {

	private final PlayerView wrapper;

	public AnalyticsCallbacks(PlayerView wrapper) {
		this.wrapper = wrapper;
	}

	/** The play head, in seconds. */
	public float streamHeadPosition() {
		return wrapper.getCurrentPosition() / 1000f;
	}

	/** The stream length in seconds; 0 for a live stream. */
	public float streamLength() {
		return wrapper.getDuration() / 1000f;
	}

	/** A live stream reports no duration. */
	public boolean isLive() {
		return wrapper.getDuration() <= 0;
	}
}
