package unnamed;

import com.calletro.util.facebook.xmpp.FacebookChatManager;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;

/** Runs shortly after the chat login: reports the current presence of every roster friend to the chat listeners (again later while the roster is still empty). */
public class PresenceNotifierTask implements Runnable {
	private static final long RETRY_MILLIS = 1500;

	private FacebookChatManager manager;

	public PresenceNotifierTask(FacebookChatManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// A lost connection ends the retries, and the task is not posted again.
		if (!manager.isConnected()) {
			return;
		}
		Roster roster = manager.getRoster();
		// Retries every 1500 ms, without limit, as long as the connection holds and the roster is
		// null or empty.
		if (roster == null || roster.getEntryCount() == 0) {
			FacebookChatManager.getHandlerOf(manager).postDelayed(this, RETRY_MILLIS);
			return;
		}
		for (RosterEntry entry : roster.getEntries()) {
			// Reports the presence of every entry, not only friends who are online.
			manager.presenceChanged(roster.getPresence(entry.getUser()));
		}
	}
}
