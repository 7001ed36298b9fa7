package unnamed;

import com.calletro.activities.Player;

/** On the UI thread: the splash time is over, so the player prepares the preroll or the main stream. */
public class SplashDoneRunnable implements Runnable {

	private final Player player;

	public SplashDoneRunnable(Player.SplashTimerTask task) {
		this.player = Player.SplashTimerTask.getPlayer(task);
	}

	@Override
	public void run() {
		// The splash timer may fire after the player started closing.
		if (player.isFinishing()) {
			return;
		}
		player.startPreloader();
		// A pending preroll plays before the main stream. The flag marks which is being prepared.
		if (player.isPreRollPending) {
			player.prepareVideo(player.preRollUrl, true);
		} else {
			player.prepareVideo(player.streamUrl, false);
		}
	}
}
