package unnamed;

import com.calletro.activities.Player;

/** On the UI thread: the snippet reached its end, so the player pauses and offers the snippet dialog. */
public class SnippetSeekRunnable implements Runnable {

	private final Player player;

	public SnippetSeekRunnable(Player.SnippetEndTimerTask task) {
		// The timer fires off the UI thread and hands the player here.
		this.player = Player.SnippetEndTimerTask.getPlayer(task);
	}

	@Override
	public void run() {
		// The player may have closed before this ran on the UI thread.
		if (!player.isFinishing()) {
			Player.stopSnippet(player);
		}
	}
}
