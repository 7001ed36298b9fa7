package unnamed;

import android.media.MediaPlayer;

import com.calletro.player.wrappers.PlayerView;

import java.util.HashMap;

/**
 * Maps Akamai player event codes onto the MediaPlayer-style codes the player listeners expect.
 * Codes without an entry map to MEDIA_INFO_UNKNOWN, so a new event never fails the lookup.
 */
public class AkamaiCodeMap extends HashMap<Integer, Integer> {

	public AkamaiCodeMap() {
		put(3, MediaPlayer.MEDIA_ERROR_UNKNOWN);
		put(6, PlayerView.PLAYER_EVENT_TYPE_SWITCH);
		put(11, PlayerView.PLAYER_EVENT_TYPE_FULLSCREEN_MODE_CHANGE);
	}

	@Override
	public Integer get(Object key) {
		Integer value = super.get(key);
		return value != null ? value : Integer.valueOf(PlayerView.MEDIA_INFO_UNKNOWN);
	}
}
