package unnamed;

import android.view.View;

import com.calletro.activities.Player;

/** A tap on the video shows or hides the player's overlays (media controller, friends watching). */
public class PlayerClickListener implements View.OnClickListener {

	private final Player player;

	public PlayerClickListener(Player player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		// The player keeps the overlay state. This listener holds none.
		Player.toggleOverlaysOf(player);
	}
}
